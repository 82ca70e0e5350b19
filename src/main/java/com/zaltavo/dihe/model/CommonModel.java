/*
 * Holds one name and value as two strings with plain getters and setters; both stay null until
 * set, and numeric values remain text.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A name and value pair (supply details, assessments, reports).
 */
public class CommonModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
