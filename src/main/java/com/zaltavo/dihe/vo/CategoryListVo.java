/*
 * Wraps the category list of the category reply in a serializable holder.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CategoryModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of API_CATEGORY.
 */
public class CategoryListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CategoryModel> categoryList;

    /**
     * Null until set; this returns the stored list itself, not a copy.
     */
    public List<CategoryModel> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryModel> categoryList) {
        this.categoryList = categoryList;
    }
}
