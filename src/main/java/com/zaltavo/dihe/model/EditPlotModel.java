/*
 * Extends EntityModel with one info field holding a ReleasePlotBean, null until setInfo stores it.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.upBean.ReleasePlotBean;

public class EditPlotModel extends EntityModel {
    private ReleasePlotBean info;

    public ReleasePlotBean getInfo() {
        return info;
    }

    public void setInfo(ReleasePlotBean info) {
        this.info = info;
    }
}
