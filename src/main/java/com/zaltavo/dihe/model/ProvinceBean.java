/*
 * Represents a selectable province as an int id, a display text and a code, all fixed by the
 * constructor and changeable afterwards through setters.
 */
package com.zaltavo.dihe.model;

public class ProvinceBean {

    private static final long serialVersionUID = 1L;
    private int id;
    private String pickerViewText;
    private String code;

    /**
     * The name argument is stored as pickerViewText, so getPickerViewText returns the name passed
     * in here.
     */
    public ProvinceBean(int id, String name, String code) {
        super();
        this.id = id;
        this.pickerViewText = name;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        this.pickerViewText = pickerViewText;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
