/*
 * Holds one named parameter with its list of values, and mirrors the name into pickerViewText.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

public class SupplyTransferParameterInfoVo implements Serializable {
    private String name;
    /**
     * Filled by setName, but it can be overwritten on its own afterwards.
     */
    private String pickerViewText;
    private List<SupplyTransferParameterInfoValeVo> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Because setName copies the name here, calling setPickerViewText after setName keeps the
        // custom text, while calling it before loses it.
        this.name = name;
        setPickerViewText(name);
    }

    public List<SupplyTransferParameterInfoValeVo> getValue() {
        return value;
    }

    public void setValue(List<SupplyTransferParameterInfoValeVo> value) {
        this.value = value;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        this.pickerViewText = pickerViewText;
    }
}
