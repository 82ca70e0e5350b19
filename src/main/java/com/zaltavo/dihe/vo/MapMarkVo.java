/*
 * Extends CloudBaseVo with a list of map-mark models in data, set and read directly.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.MapMarkModel;

import java.util.List;

public class MapMarkVo extends CloudBaseVo {

	private List<MapMarkModel> data;

	public List<MapMarkModel> getData() {
		return data;
	}

	public void setData(List<MapMarkModel> data) {
		this.data = data;
	}

}
