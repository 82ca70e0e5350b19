/*
 * Pairs a PageModel with a list of ReserverAndCollectModel entries; the two are set separately, so
 * the page data is never computed from the list's size.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.ReserverAndCollectModel;

import java.io.Serializable;
import java.util.List;

/**
 * 预约、收藏列表Vo
 */
public class ReserverListVo implements Serializable
{

	private static final long serialVersionUID = 1L;
	private PageModel pageSet;
	private List<ReserverAndCollectModel> list;
	public PageModel getPageSet()
	{
		return pageSet;
	}
	public void setPageSet(PageModel pageSet)
	{
		this.pageSet = pageSet;
	}
	public List<ReserverAndCollectModel> getList()
	{
		return list;
	}
	public void setList(List<ReserverAndCollectModel> list)
	{
		this.list = list;
	}
}
