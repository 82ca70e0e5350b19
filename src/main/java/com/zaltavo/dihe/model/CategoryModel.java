/*
 * Carries one news or tools category as plain fields with getters and setters and no logic; the
 * strings stay null until set.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A news or tools category of API_CATEGORY; is_show "1" means it is listed.
 */
public class CategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String category;
    private String icon_url;
    /**
     * A string, not a boolean: any value other than "1", including null, is not the listed case.
     */
    private String is_show;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
