/*
 * Pairs paging information, a PageModel, with one page of notice models; MyNoticeVo nests it as
 * info, and a freshly created instance has both fields null.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.MyNoticeModel;
import com.zaltavo.dihe.model.PageModel;

import java.io.Serializable;
import java.util.List;

public class MyNoticeListVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private PageModel pageSet;
	private List<MyNoticeModel> list;

	public PageModel getPageSet() {
		return pageSet;
	}

	public void setPageSet(PageModel pageSet) {
		this.pageSet = pageSet;
	}

	public List<MyNoticeModel> getList() {
		return list;
	}

	public void setList(List<MyNoticeModel> list) {
		this.list = list;
	}

}
