/*
 * Holds a change-date string and a list of RegionModel entries; the date is stored as text and
 * never parsed.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.RegionModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionVo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String region_change_date;
	/**
	 * Typed as ArrayList, not List, so the setter rejects other List implementations at compile
	 * time.
	 */
	private ArrayList<RegionModel> list;
	public String getRegion_change_date()
	{
		return region_change_date;
	}
	public void setRegion_change_date(String region_change_date)
	{
		this.region_change_date = region_change_date;
	}
	public ArrayList<RegionModel> getList()
	{
		return list;
	}
	public void setList(ArrayList<RegionModel> list)
	{
		this.list = list;
	}
}
