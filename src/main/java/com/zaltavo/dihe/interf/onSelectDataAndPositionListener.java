package com.zaltavo.dihe.interf;

public interface onSelectDataAndPositionListener {
    /**
     * 一个有数据，一个有位置
     * @param string
     * @param positon
     */
    void onSelectItemPosition(String string,int positon);
}
