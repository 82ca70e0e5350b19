/*
 * Declares one callback that receives the selected item's data as a String.
 */
package com.zaltavo.dihe.interf;

public interface onSelectStringDataListener {
    /**
     * 选中具体项的数据
     * @param data
     */
    void onSelectStrinData(String data);
}
