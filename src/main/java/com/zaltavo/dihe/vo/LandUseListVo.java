/*
 * Serializable wrapper around a list of LandUseNextVo entries, read and written directly.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

public class LandUseListVo implements Serializable {
	private List<LandUseNextVo> list;

	public List<LandUseNextVo> getList() {
		return list;
	}

	public void setList(List<LandUseNextVo> list) {
		this.list = list;
	}

}
