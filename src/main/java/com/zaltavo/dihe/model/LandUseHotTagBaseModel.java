/*
 * Holds a tag's name and name_char as plain strings. Unlike LandUseTagBaseModel it has no checked
 * flag.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class LandUseHotTagBaseModel implements Serializable {

    private String name;
    private String name_char;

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
}
