/*
 * Holds a paging request and its result in one serializable object: two int paging values, five
 * string filters, a PageModel and a list of MySupplyListModel entries. Every accessor stores or
 * returns the value unchanged, with no validation or copying.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.MySupplyListModel;
import com.zaltavo.dihe.model.PageModel;

import java.io.Serializable;
import java.util.List;

public class MySupplyListVo implements Serializable
{

	private static final long serialVersionUID = 1L;
	/**
	 * The int fields start at 0 when never set, while the string fields start as null.
	 */
	private int page;
	private int pageSize;
	private String action;
	/**
	 * The accessor names keep the underscores, so bean introspection reports this property as
	 * upload_user_id; renaming the methods changes that name.
	 */
	private String upload_user_id;
	private String upload_user_role;
	private String state;
	private String is_accpet;
	/**
	 * pageSet is not derived from page or pageSize; setting either of them leaves this value
	 * unchanged.
	 */
	private PageModel pageSet;
	private List<MySupplyListModel> supply_list;
	public int getPage()
	{
		return page;
	}
	public void setPage(int page)
	{
		this.page = page;
	}
	public int getPageSize()
	{
		return pageSize;
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	public String getAction()
	{
		return action;
	}
	public void setAction(String action)
	{
		this.action = action;
	}
	public String getUpload_user_id()
	{
		return upload_user_id;
	}
	public void setUpload_user_id(String upload_user_id)
	{
		this.upload_user_id = upload_user_id;
	}
	public String getUpload_user_role()
	{
		return upload_user_role;
	}
	public void setUpload_user_role(String upload_user_role)
	{
		this.upload_user_role = upload_user_role;
	}
	public String getState()
	{
		return state;
	}
	public void setState(String state)
	{
		this.state = state;
	}
	public String getIs_accpet()
	{
		return is_accpet;
	}
	public void setIs_accpet(String is_accpet)
	{
		this.is_accpet = is_accpet;
	}
	public PageModel getPageSet()
	{
		return pageSet;
	}
	public void setPageSet(PageModel pageSet)
	{
		this.pageSet = pageSet;
	}
	public List<MySupplyListModel> getSupply_list()
	{
		return supply_list;
	}
	public void setSupply_list(List<MySupplyListModel> supply_list)
	{
		this.supply_list = supply_list;
	}
}
