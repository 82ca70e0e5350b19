package com.zaltavo.dihe.vo;

import java.util.List;

/**
 * A group of text details of a supply (detail.text, detail.option).
 */
public class SupplyDetailTextVo extends SupplyDetailExtParentVo {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
