/*
 * Carries one city as plain fields with getters and setters; nothing here derives sortLetters from
 * name, so whoever builds the list must set both.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A city (code, name) of the city lists; sortLetters is the letter group it is listed under.
 */
public class CityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String sortLetters;
    /**
     * Selection flag of the row; a primitive, so a new city starts unchecked and stays so until
     * setChecked(true).
     */
    private boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
