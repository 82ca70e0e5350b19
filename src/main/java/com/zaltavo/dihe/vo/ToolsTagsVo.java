/*
 * Wraps the list of tag models. The list is stored and returned without copying.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ToolsTagsListModel;

import java.io.Serializable;
import java.util.List;

public class ToolsTagsVo implements Serializable {

	private List<ToolsTagsListModel> tags;

	public List<ToolsTagsListModel> getTags() {
		return tags;
	}

	public void setTags(List<ToolsTagsListModel> tags) {
		this.tags = tags;
	}
}
