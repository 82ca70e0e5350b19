/*
 * Groups a complaint's details with its list of history entries in one Serializable result; both
 * setters store the given references as they are, and either part may be null.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

public class ComplaintDetailVo implements Serializable {
	private ComplainInfoVo complainInfo;
	private List<ComplainHistoryInfoVo> complainHistoryInfo;

	public ComplainInfoVo getComplainInfo() {
		return complainInfo;
	}

	public void setComplainInfo(ComplainInfoVo complainInfo) {
		this.complainInfo = complainInfo;
	}

	public List<ComplainHistoryInfoVo> getComplainHistoryInfo() {
		return complainHistoryInfo;
	}

	public void setComplainHistoryInfo(
			List<ComplainHistoryInfoVo> complainHistoryInfo) {
		this.complainHistoryInfo = complainHistoryInfo;
	}

}
