/*
 * Serializable wrapper around a single CountMuModel held in area; the accessors read and write it
 * directly.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CountMuModel;

import java.io.Serializable;

public class CountMuVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private CountMuModel area;

	public CountMuModel getArea() {
		return area;
	}

	public void setArea(CountMuModel area) {
		this.area = area;
	}

}
