/*
 * Adds a list of SiteStatisticsModel entries to whatever CloudBaseVo carries; the list is null
 * until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SiteStatisticsModel;

import java.util.List;

public class SiteStatisticsVo extends CloudBaseVo
{

	private List<SiteStatisticsModel> data;

	public List<SiteStatisticsModel> getData()
	{
		return data;
	}

	public void setData(List<SiteStatisticsModel> data)
	{
		this.data = data;
	}

}
