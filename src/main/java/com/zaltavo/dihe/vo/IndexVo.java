/*
 * Pairs an area model with a list of IndexListVo entries in one Serializable object; both fields
 * start null and are set and read directly.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AreaModel;

import java.io.Serializable;
import java.util.List;

public class IndexVo implements Serializable {
	private AreaModel area;// 地区

	private List<IndexListVo> data;

	public List<IndexListVo> getData() {
		return data;
	}

	public void setData(List<IndexListVo> data) {
		this.data = data;
	}

	public AreaModel getArea() {
		return area;
	}

	public void setArea(AreaModel area) {
		this.area = area;
	}

}
