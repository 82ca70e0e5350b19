package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CommonModel;

import java.util.List;

/**
 * A group of name and value details of a supply (ext).
 */
public class SupplyDetailExtVo extends SupplyDetailExtParentVo {

    private List<CommonModel> list;

    public List<CommonModel> getList() {
        return list;
    }

    public void setList(List<CommonModel> list) {
        this.list = list;
    }
}
