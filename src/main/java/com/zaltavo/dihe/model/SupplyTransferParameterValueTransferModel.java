package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The transfer fee field of a transfer mode: its label and unit.
 */
public class SupplyTransferParameterValueTransferModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
