/*
 * Holds four comment counts (overall, reply, first and appended) as Strings with plain getters and
 * setters. Because the counts are text, a caller must parse them before adding them up. Nothing
 * here checks that total matches the other three.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class LandCommentTotalModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String total;
	private String replyCommentTotal;
	private String firstCommentTotal;
	private String appendCommentTotal;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getReplyCommentTotal() {
		return replyCommentTotal;
	}

	public void setReplyCommentTotal(String replyCommentTotal) {
		this.replyCommentTotal = replyCommentTotal;
	}

	public String getFirstCommentTotal() {
		return firstCommentTotal;
	}

	public void setFirstCommentTotal(String firstCommentTotal) {
		this.firstCommentTotal = firstCommentTotal;
	}

	public String getAppendCommentTotal() {
		return appendCommentTotal;
	}

	public void setAppendCommentTotal(String appendCommentTotal) {
		this.appendCommentTotal = appendCommentTotal;
	}

}
