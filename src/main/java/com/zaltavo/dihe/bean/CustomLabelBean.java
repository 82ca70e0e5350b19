package com.zaltavo.dihe.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * A land label the user picked or typed; custom ones are kept in the KJDB table of this class.
 */
public class CustomLabelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private String labelName;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
