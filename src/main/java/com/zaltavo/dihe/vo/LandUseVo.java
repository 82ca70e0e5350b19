/*
 * Adds a LandUseListVo payload under info to whatever EntityModel already carries.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.EntityModel;

public class LandUseVo extends EntityModel {
	private LandUseListVo info;

	public LandUseListVo getInfo() {
		return info;
	}

	public void setInfo(LandUseListVo info) {
		this.info = info;
	}
}
