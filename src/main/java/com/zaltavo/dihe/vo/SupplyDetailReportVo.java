/*
 * Holds the report lines as CommonModel entries in list. Unlike SupplyDetailExtVo, it has no label
 * or sn of its own.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CommonModel;

import java.io.Serializable;
import java.util.List;

/**
 * The report part of a supply's detail.
 */
public class SupplyDetailReportVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CommonModel> list;

    public List<CommonModel> getList() {
        return list;
    }

    public void setList(List<CommonModel> list) {
        this.list = list;
    }
}
