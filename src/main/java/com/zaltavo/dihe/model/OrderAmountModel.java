/*
 * Pairs an order amount with a service code. The amount is a double that reads 0.0 until
 * setOrderAmount runs.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class OrderAmountModel implements Serializable {
	private double orderAmount;
	private String serviceCode;
	
	public double getOrderAmount() {
		return orderAmount;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}
}
