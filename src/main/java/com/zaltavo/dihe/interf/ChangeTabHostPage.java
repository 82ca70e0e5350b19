/*
 * Declares one method that takes an int page; implementers decide which tab that index selects.
 */
package com.zaltavo.dihe.interf;

public interface ChangeTabHostPage {
    /**
     * tabHost切换
     *
     * @param page
     */
    void changeCurrentPage(int page);
}
