/*
 * Holds an id with two task models, one for the sale side and one for the buy side.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.WishCardLatelyModel;

import java.io.Serializable;

/**
 * 我的任务
 *
 */
public class WishCardLatelyVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int id;
	/**
	 * sale and buy share a type, so only the field marks which side an entry belongs to.
	 */
	private WishCardLatelyModel sale;
	private WishCardLatelyModel buy;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public WishCardLatelyModel getSale() {
		return sale;
	}

	public void setSale(WishCardLatelyModel sale) {
		this.sale = sale;
	}

	public WishCardLatelyModel getBuy() {
		return buy;
	}

	public void setBuy(WishCardLatelyModel buy) {
		this.buy = buy;
	}

}
