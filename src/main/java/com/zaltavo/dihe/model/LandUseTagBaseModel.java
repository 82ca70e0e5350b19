/*
 * Holds a tag's name and name_char plus a checked flag, with plain accessors.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class LandUseTagBaseModel implements Serializable {

    private String name;
    private String name_char;

    /**
     * Defaults to false, so each new tag starts unchecked until setChecked(true) is called.
     */
    private boolean checked;//是否选中

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_char() {
        return name_char;
    }

    public void setName_char(String name_char) {
        this.name_char = name_char;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
