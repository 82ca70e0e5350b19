/*
 * Describes one help-center category with the sub-categories under it: curr_category is the
 * category model and sub_category the list of SubCategoryVo entries. Both are stored as given and
 * may be null.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.BigCategoryModel;

import java.io.Serializable;
import java.util.List;

public class HelpCenterChildrenVo implements Serializable {
	private BigCategoryModel curr_category;
	private List<SubCategoryVo> sub_category;

	public BigCategoryModel getCurr_category() {
		return curr_category;
	}

	public void setCurr_category(BigCategoryModel curr_category) {
		this.curr_category = curr_category;
	}

	public List<SubCategoryVo> getSub_category() {
		return sub_category;
	}

	public void setSub_category(List<SubCategoryVo> sub_category) {
		this.sub_category = sub_category;
	}

}
