/*
 * Serializable holder for one picker entry: a String id key, a code, the text the picker shows,
 * and a selection flag, each read and written through a plain getter and setter with no checks.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * One area range of the filter picker; rebuilt from the area arrays into its KJDB table at
 * start-up.
 */
public class LandAreaBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    private String code;
    private String pickerViewText;
    /**
     * Starts false on a new instance until setSelector changes it.
     */
    private boolean selector;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        this.pickerViewText = pickerViewText;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
