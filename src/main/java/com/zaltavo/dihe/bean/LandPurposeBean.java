/*
 * Holds one land-purpose option as an id and a pickerViewText string; the kjframe @Id annotation
 * marks id as the key when KJDB stores it.
 */
package com.zaltavo.dihe.bean;

import org.kymjs.kjframe.database.annotate.Id;

public class LandPurposeBean {
    @Id
    private String id;
    private String pickerViewText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        this.pickerViewText = pickerViewText;
    }
}
