/*
 * Extends CloudMarkModel with its own textdisabled and delMark flags, both false by default. The
 * overridden accessors read and write these fields, so calls made through a CloudMarkModel
 * reference use them too.
 */
package com.zaltavo.dihe.model;

/*
 * 地图标记Model
 */
public class MapMarkModel extends CloudMarkModel {

    private boolean textdisabled;//地区名称是否越出地图边界的标记
    private boolean delMark;//是否是删除地域的标记

    @Override
    public boolean isTextdisabled() {
        return textdisabled;
    }

    @Override
    public void setTextdisabled(boolean textdisabled) {
        this.textdisabled = textdisabled;
    }

    @Override
    public boolean isDelMark() {
        return delMark;
    }

    @Override
    public void setDelMark(boolean delMark) {
        this.delMark = delMark;
    }
}
