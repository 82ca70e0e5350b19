/*
 * Combines comment statistics, a LandCommentTotalModel, with the list of individual comment models
 * in one Serializable result. Nothing here computes the statistics from the list, so the two agree
 * only as far as whoever sets them makes them agree.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.LandCommentInfoModel;
import com.zaltavo.dihe.model.LandCommentTotalModel;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class LandCommentVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private LandCommentTotalModel statisticInfo;

	private List<LandCommentInfoModel> commentInfo;

	public LandCommentTotalModel getStatisticInfo() {
		return statisticInfo;
	}

	public void setStatisticInfo(LandCommentTotalModel statisticInfo) {
		this.statisticInfo = statisticInfo;
	}

	public List<LandCommentInfoModel> getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(List<LandCommentInfoModel> commentInfo) {
		this.commentInfo = commentInfo;
	}

}
