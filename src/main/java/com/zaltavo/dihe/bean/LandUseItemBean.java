/*
 * Serializable holder of one land-use entry with an id, a name, a sub_tags string and the checkder
 * flag, each behind a getter and setter with no validation.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

/**
 * One land use of the category tree (/landuseapi/getsupplycategory); checkder marks the selected
 * one.
 */
public class LandUseItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String sub_tags;
    /**
     * Starts false on a new instance, and the class itself does nothing to keep only one entry
     * checked.
     */
    private boolean checkder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_tags() {
        return sub_tags;
    }

    public void setSub_tags(String sub_tags) {
        this.sub_tags = sub_tags;
    }

    public boolean isCheckder() {
        return checkder;
    }

    public void setCheckder(boolean checkder) {
        this.checkder = checkder;
    }
}
