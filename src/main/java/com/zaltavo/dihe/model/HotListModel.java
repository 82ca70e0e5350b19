/*
 * Carries four string fields of a help article as a serializable bean, each behind a plain getter
 * and setter with no checks, so null or empty values pass through unchanged.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A help article (hot_list, help_list).
 */
public class HotListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String category;
    /**
     * A separate field from category; neither is derived from the other, so setting one leaves the
     * other as it was.
     */
    private String categoryName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
