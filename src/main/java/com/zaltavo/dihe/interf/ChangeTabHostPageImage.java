/*
 * Declares two overloads of one callback: one takes a page and an int type, the other a page and
 * two strings.
 */
package com.zaltavo.dihe.interf;

public interface ChangeTabHostPageImage {
    /**
     * tabHost切换
     *
     * @param page
     */
    void ChangeTabHostPageImage(int page, int type);

    void ChangeTabHostPageImage(int page, String PicUrl, String PicAttr);
}
