package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An option of the cloud map search lists: text is shown, condition is sent.
 */
public class CloudAreaModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String condition;
    private boolean select;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
