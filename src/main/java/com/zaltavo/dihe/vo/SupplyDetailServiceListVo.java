/*
 * Wraps a group of service entries with text fields for brief, label and name. All accessors are
 * plain, and no serialVersionUID is declared.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 土地详情子类推荐经济师Vo
 *
 */
public class SupplyDetailServiceListVo    implements Serializable {

	/**
	 * Each element is a SupplyDetailServiceVo, which carries its own order-type code and service
	 * list.
	 */
	private List<SupplyDetailServiceVo> info;
	private String brief;
	private String label ;
	private String name ;
	public List<SupplyDetailServiceVo> getInfo() {
		return info;
	}

	public String getBrief() {
		return brief;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setInfo(List<SupplyDetailServiceVo> info) {
		this.info = info;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

}
