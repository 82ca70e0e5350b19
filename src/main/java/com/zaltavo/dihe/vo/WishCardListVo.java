/*
 * Holds paging info, one WishCardModel and a list of recommended supply models for a single view.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.PageModel;
import com.zaltavo.dihe.model.SupplyModel;
import com.zaltavo.dihe.model.WishCardModel;

import java.io.Serializable;
import java.util.List;

/**
 * 电子名片Vo
 *
 */
public class WishCardListVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Paging state, set independently of recom_list's size.
	 */
	private PageModel pageSet;
	
	/**
	 * A single model, not a list, unlike recom_list.
	 */
	private WishCardModel wishcard;

	/**
	 * Uses the same SupplyModel type as the supply list view. It is stored and returned without
	 * copying.
	 */
	private List<SupplyModel> recom_list;

	public PageModel getPageSet() {
		return pageSet;
	}

	public void setPageSet(PageModel pageSet) {
		this.pageSet = pageSet;
	}

	public List<SupplyModel> getRecom_list() {
		return recom_list;
	}

	public void setRecom_list(List<SupplyModel> recom_list) {
		this.recom_list = recom_list;
	}

	public WishCardModel getWishcard() {
		return wishcard;
	}

	public void setWishcard(WishCardModel wishcard) {
		this.wishcard = wishcard;
	}
}
