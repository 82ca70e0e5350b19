/*
 * Pairs one user request detail with the list of agency acceptances. No serialVersionUID is
 * declared.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.WishCardAcceptListModle;
import com.zaltavo.dihe.model.WishCardDetailModel;

import java.io.Serializable;
import java.util.List;

public class WishCardDetailVo implements Serializable {
	
	/**
	 * 用户发布异业委托详情
	 */
	private WishCardDetailModel user_entrust;
	/**
	 * 经纪公司承接异业委托列表
	 */
	private List<WishCardAcceptListModle> accept_list;
	public WishCardDetailModel getUser_entrust() {
		return user_entrust;
	}
	/**
	 * Stored as given. The accept list is set on its own and is not checked against this entry.
	 */
	public void setUser_entrust(WishCardDetailModel user_entrust) {
		this.user_entrust = user_entrust;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<WishCardAcceptListModle> getAccept_list() {
		return accept_list;
	}
	public void setAccept_list(List<WishCardAcceptListModle> accept_list) {
		this.accept_list = accept_list;
	}

}
