/*
 * Pairs a help sub-category name with its articles. category is the title text and help_list holds
 * the HotListModel entries. help_list stays null when none were set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.HotListModel;

import java.io.Serializable;
import java.util.List;

/**
 * A help sub-category with its articles.
 */
public class SubCategoryVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String category;
    private List<HotListModel> help_list;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<HotListModel> getHelp_list() {
        return help_list;
    }

    public void setHelp_list(List<HotListModel> help_list) {
        this.help_list = help_list;
    }
}
