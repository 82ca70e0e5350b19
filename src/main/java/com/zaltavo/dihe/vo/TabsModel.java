/*
 * Holds one tag's display name and its sn code. This class only stores the two strings and does
 * not map sn to any colour itself.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * A tag of a supply; sn picks its colours.
 */
public class TabsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String sn;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
