/*
 * Carries one string id behind a plain getter and setter, null until set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

public class ReleaseSucceedVo implements Serializable
{

	private String supply_id;

	public String getSupply_id()
	{
		return supply_id;
	}

	public void setSupply_id(String supply_id)
	{
		this.supply_id = supply_id;
	}
}
