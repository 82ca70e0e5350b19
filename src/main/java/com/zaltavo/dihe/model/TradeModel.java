/*
 * Carries one order's code and its status as both a code and a display name, all strings stored
 * and returned unchanged through getters and setters; nothing ties the status name to its code.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class TradeModel implements Serializable {

	private String orderStatusName;
	private String orderStatusCode;
	private String orderCode;
	
	public String getOrderStatusName() {
		return orderStatusName;
	}
	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}
	public String getOrderStatusCode() {
		return orderStatusCode;
	}
	public void setOrderStatusCode(String orderStatusCode) {
		this.orderStatusCode = orderStatusCode;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	
}
