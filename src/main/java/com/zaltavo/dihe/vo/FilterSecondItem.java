/*
 * Holds the second-level filter choices as four lists of supply models plus a SupplyTagsVo. It
 * carries the same element types as ConfigAllListVo but under camelCase names, and nothing here
 * converts one into the other.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyAreaModel;
import com.zaltavo.dihe.model.SupplyCategoryModel;
import com.zaltavo.dihe.model.SupplyRegionModel;
import com.zaltavo.dihe.model.SupplyUseYearModel;

import java.util.List;

/**
 * 筛选二级数据
 */
public class FilterSecondItem {

	/**
	 * 供应类别
	 */
	private List<SupplyCategoryModel> supplyCategoryVos;

	/**
	 * 供应面积
	 */
	private List<SupplyAreaModel> supplyAreaVos;

	/**
	 * 可用年限
	 */
	private List<SupplyUseYearModel> supplyUseYearVos;

	/**
	 * 经济区域
	 */
	private List<SupplyRegionModel> supplyRegionVos;

	/**
	 * Stored and returned as the same reference, like the lists above; it stays null until
	 * setSupplyTagsVo is called, so readers must check it.
	 */
	private SupplyTagsVo supplyTagsVo;

	public List<SupplyCategoryModel> getSupplyCategoryVos() {
		return supplyCategoryVos;
	}

	public void setSupplyCategoryVos(
			List<SupplyCategoryModel> supplyCategoryVos) {
		this.supplyCategoryVos = supplyCategoryVos;
	}

	public List<SupplyAreaModel> getSupplyAreaVos() {
		return supplyAreaVos;
	}

	public void setSupplyAreaVos(List<SupplyAreaModel> supplyAreaVos) {
		this.supplyAreaVos = supplyAreaVos;
	}

	public List<SupplyUseYearModel> getSupplyUseYearVos() {
		return supplyUseYearVos;
	}

	public void setSupplyUseYearVos(List<SupplyUseYearModel> supplyUseYearVos) {
		this.supplyUseYearVos = supplyUseYearVos;
	}

	public List<SupplyRegionModel> getSupplyRegionVos() {
		return supplyRegionVos;
	}

	public void setSupplyRegionVos(List<SupplyRegionModel> supplyRegionVos) {
		this.supplyRegionVos = supplyRegionVos;
	}

	public SupplyTagsVo getSupplyTagsVo() {
		return supplyTagsVo;
	}

	public void setSupplyTagsVo(SupplyTagsVo supplyTagsVo) {
		this.supplyTagsVo = supplyTagsVo;
	}
}
