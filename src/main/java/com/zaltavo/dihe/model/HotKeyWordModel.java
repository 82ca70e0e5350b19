/*
 * Holds one hot search keyword as a serializable bean whose single private field is read and
 * written through its getter and setter.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A hot search keyword.
 */
public class HotKeyWordModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
