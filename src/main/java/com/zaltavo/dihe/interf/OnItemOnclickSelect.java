/*
 * Declares two item callbacks that both pass a CustomLabelBean: select also gives the view and
 * index, and delete gives only the index.
 */
package com.zaltavo.dihe.interf;

import android.view.View;

import com.zaltavo.dihe.bean.CustomLabelBean;

public interface OnItemOnclickSelect {
    void onSelectItem(CustomLabelBean labelBean, View v, int index);

    void onDeleteItem(CustomLabelBean labelBean, int index);
}
