/*
 * Top level of the help-center data: a type name, the list of big categories and a hot list,
 * stored together in one Serializable object.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.BigCategoryModel;
import com.zaltavo.dihe.model.HotListModel;

import java.io.Serializable;
import java.util.List;

public class HelpCenterParentVo implements Serializable {
	/**
	 * The snake_case fields give accessor names such as getType_name, so JavaBeans-style mappers
	 * use type_name, big_category and hot_list as keys.
	 */
	private String type_name;
	private List<BigCategoryModel> big_category;
	private List<HotListModel> hot_list;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public List<BigCategoryModel> getBig_category() {
		return big_category;
	}

	public void setBig_category(List<BigCategoryModel> big_category) {
		this.big_category = big_category;
	}

	public List<HotListModel> getHot_list() {
		return hot_list;
	}

	public void setHot_list(List<HotListModel> hot_list) {
		this.hot_list = hot_list;
	}
}
