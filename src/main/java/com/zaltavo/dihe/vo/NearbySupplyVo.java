/*
 * Wraps a single list of SupplyModel entries; the setter stores the caller's list reference, so
 * later changes to that list show here.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyModel;

import java.io.Serializable;
import java.util.List;

public class NearbySupplyVo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private List<SupplyModel> supply_list;

	public List<SupplyModel> getSupply_list()
	{
		return supply_list;
	}

	public void setSupply_list(List<SupplyModel> supply_list)
	{
		this.supply_list = supply_list;
	}
}
