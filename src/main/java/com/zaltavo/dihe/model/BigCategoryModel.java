/*
 * Carries one help center category as three string fields with plain getters and setters; there is
 * no validation, so id, category and icon_url each stay null until set, and a missing icon gives a
 * null URL.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A help center category (big_category, curr_category).
 */
public class BigCategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String category;
    private String icon_url;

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
}
