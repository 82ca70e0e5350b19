package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * A transfer mode of an ownership with the fee fields it asks for.
 */
public class SupplyTransferParameterInfoValeVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private SupplyTransferParameterValueVo value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SupplyTransferParameterValueVo getValue() {
        return value;
    }

    public void setValue(SupplyTransferParameterValueVo value) {
        this.value = value;
    }

    /**
     * The text the picker shows for this transfer mode.
     */
    public String getPickerViewText() {
        return name;
    }
}
