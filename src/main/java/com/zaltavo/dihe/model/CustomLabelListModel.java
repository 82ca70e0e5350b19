/*
 * Wraps one list of CustomLabelBean; setmList keeps the caller's list itself, so later changes to
 * that list show through getmList.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.bean.CustomLabelBean;

import java.io.Serializable;
import java.util.List;

public class CustomLabelListModel implements Serializable {

    public List<CustomLabelBean> getmList() {
        return mList;
    }

    public void setmList(List<CustomLabelBean> mList) {
        this.mList = mList;
    }

    private List<CustomLabelBean> mList;

}
