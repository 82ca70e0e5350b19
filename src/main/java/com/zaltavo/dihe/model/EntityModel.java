package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The reply envelope of the app base: label ("success" or an error) and brief (the message).
 */
public class EntityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String brief;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
