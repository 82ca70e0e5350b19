/*
 * Holds the label and sn shared by the grouped detail types that extend it, SupplyDetailExtVo and
 * SupplyDetailTextVo, and each of those adds its own list.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * A titled group of a supply's details.
 */
public class SupplyDetailExtParentVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String sn;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
