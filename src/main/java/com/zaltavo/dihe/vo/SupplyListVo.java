/*
 * Carries one page of supply results: paging info, a count, the matching ids and models, a second
 * model list, and a timing string. Nothing here checks that the count, ids and lists agree.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SupplyModel;

import java.io.Serializable;
import java.util.List;

public class SupplyListVo  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Paging state, kept apart from total, which is a plain int that defaults to 0.
	 */
	private PageModel pageSet;
    /**
     * 转让list总数
     */
    private int total;
    /**
     * Kept as a separate list from supply_list, so no order or size match with it is enforced.
     */
    private List<String> supply_ids;
    /**
     * Holds the same element type as no_supply_list, and only the field separates the two sets.
     */
    private List<SupplyModel> supply_list;
	/**
	 * 消耗时间
	 */
	private String cost_time;

	/**
	 * No setter or getter links this list to total or supply_ids.
	 */
	private List<SupplyModel> no_supply_list;
	public PageModel getPageSet() {
		return pageSet;
	}
	public void setPageSet(PageModel pageSet) {
		this.pageSet = pageSet;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}

	public List<String> getSupply_ids() {
		return supply_ids;
	}

	public void setSupply_ids(List<String> supply_ids) {
		this.supply_ids = supply_ids;
	}

	public List<SupplyModel> getSupply_list() {
		return supply_list;
	}

	public void setSupply_list(List<SupplyModel> supply_list) {
		this.supply_list = supply_list;
	}

	public String getCost_time() {
		return cost_time;
	}

	public void setCost_time(String cost_time) {
		this.cost_time = cost_time;
	}

	public List<SupplyModel> getNo_supply_list() {
		return no_supply_list;
	}

	public void setNo_supply_list(List<SupplyModel> no_supply_list) {
		this.no_supply_list = no_supply_list;
	}
}
