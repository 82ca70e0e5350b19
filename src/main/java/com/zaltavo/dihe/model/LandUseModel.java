/*
 * Adds an info field holding a LandUseListBean to what it inherits from EntityModel. info is null
 * until set.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.bean.LandUseListBean;

public class LandUseModel extends EntityModel {

    private LandUseListBean info;

    public LandUseListBean getInfo() {
        return info;
    }

    public void setInfo(LandUseListBean info) {
        this.info = info;
    }
}
