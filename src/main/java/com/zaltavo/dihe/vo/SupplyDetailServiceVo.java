/*
 * Pairs a list of service models with an order-type code and name, and keeps the code copied into
 * each model. Whichever of setServiceList and setOrderTypeCode runs second stamps the code onto
 * the models, so either call order ends with the code on every model.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyDetailServiceModel;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 土地详情子类推荐经济师Vo
 *
 */
public class SupplyDetailServiceVo  implements Serializable {
	
	private List<SupplyDetailServiceModel> serviceList;
	private String orderTypeCode;
	private String orderTypeName;

	public List<SupplyDetailServiceModel> getServiceList() {
		return serviceList;
	}

	public String getOrderTypeCode() {
		return orderTypeCode;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	/**
	 * Pushes the new code into every model already in the list, including a null or empty code.
	 * Models added to the list afterwards are not updated.
	 */
	public void setOrderTypeCode(String orderTypeCode) {
		this.orderTypeCode = orderTypeCode;
		if (serviceList != null) {
			for (int i =0 ; i<serviceList.size() ; i++){
				serviceList.get(i).setOrderTypeCode(orderTypeCode);
			}
		}
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	/**
	 * Stamps the code only when it is non-empty, so a list set before any code keeps the models'
	 * own values.
	 */
	public void setServiceList(List<SupplyDetailServiceModel> serviceList) {
		if (serviceList != null && !StringUtils.isEmpty(orderTypeCode)){
			for (int i =0 ; i<serviceList.size() ; i++){
				serviceList.get(i).setOrderTypeCode(orderTypeCode+"");
			}

		}

		this.serviceList = serviceList;
	}

}
