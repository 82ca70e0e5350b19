package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A tag of the tools list filter.
 */
public class ToolsTagsListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
