/*
 * Bundles the configuration lists for filtering supplies (area ranges, development categories,
 * remaining-year ranges and business regions) with a SupplyTagsVo, in one Serializable object. All
 * accessors are plain field reads and writes.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyAreaModel;
import com.zaltavo.dihe.model.SupplyCategoryModel;
import com.zaltavo.dihe.model.SupplyRegionModel;
import com.zaltavo.dihe.model.SupplyUseYearModel;

import java.io.Serializable;
import java.util.List;

public class ConfigAllListVo implements Serializable {
	/**
	 * A fixed version id keeps serialized forms readable across recompiles as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The snake_case field names carry into the accessor names, so any mapper that follows
	 * JavaBeans naming sees keys such as area_range; renaming a field or its accessors changes
	 * that key.
	 */
	private List<SupplyAreaModel> area_range;

	private List<SupplyCategoryModel> supply_dev_category;

	private List<SupplyUseYearModel> remaining_year_range;

	private SupplyTagsVo supplyTagsVo;

	private List<SupplyRegionModel> business_region;

	public List<SupplyRegionModel> getBusiness_region() {
		return business_region;
	}

	public void setBusiness_region(List<SupplyRegionModel> business_region) {
		this.business_region = business_region;
	}

	public SupplyTagsVo getSupplyTagsVo() {
		return supplyTagsVo;
	}

	public void setSupplyTagsVo(SupplyTagsVo supplyTagsVo) {
		this.supplyTagsVo = supplyTagsVo;
	}

	public List<SupplyAreaModel> getArea_range() {
		return area_range;
	}

	public void setArea_range(List<SupplyAreaModel> area_range) {
		this.area_range = area_range;
	}

	public List<SupplyCategoryModel> getSupply_dev_category() {
		return supply_dev_category;
	}

	public void setSupply_dev_category(
			List<SupplyCategoryModel> supply_dev_category) {
		this.supply_dev_category = supply_dev_category;
	}

	public List<SupplyUseYearModel> getRemaining_year_range() {
		return remaining_year_range;
	}

	public void setRemaining_year_range(
			List<SupplyUseYearModel> remaining_year_range) {
		this.remaining_year_range = remaining_year_range;
	}

}
