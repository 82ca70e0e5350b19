/*
 * Carries one comment record on a land order: who commented and on whom, the first comment, an
 * appended comment and a reply, each with its own time text, four integer ratings and a list of
 * accessory models. It is a plain Serializable holder whose getters and setters only read and
 * assign fields. No rating is checked, combined or bounded, and no time is parsed. The fixed
 * serialVersionUID lets serialized instances still load after compatible field additions.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;
import java.util.List;

public class LandCommentInfoModel implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String commenterId;
	private String commenteeNickName;
	/**
	 * firstCommentTimestamp and firstCommentTime are separate strings. Setting one leaves the
	 * other untouched, so a caller that reads both must fill both.
	 */
	private String firstCommentTimestamp;
	private String orderCode;
	private String createdTime;
	/**
	 * List reference that is null until setAccessoryInfo runs.
	 */
	private List<AccessoryInfoModel> accessoryInfo;
	private String commenterName;
	private String commenteeId;
	private String appendComment;
	private String landTitle;
	private String serviceName;
	private String commenteeName;
	private String firstComment;
	/**
	 * The reply time is independent of replyComment, so either can be null while the other is set.
	 */
	private String replyCommentTime;
	private String serviceCode;
	private String landCode;
	private String firstCommentTime;
	private String appendCommentTime;
	/**
	 * The four level fields are ints that read 0 until set, so an unrated record shows 0 rather
	 * than null. No range is enforced, so setSatisfactionLevel(7) stores 7.
	 */
	private int satisfactionLevel;
	private int timeLevel;
	private int matchLevel;
	private int attitudeLevel;
	//商家回复
	private String replyComment;
	private String commenterNickName;

	public String getCommenterId() {
		return commenterId;
	}

	public void setCommenterId(String commenterId) {
		this.commenterId = commenterId;
	}

	public String getCommenteeNickName() {
		return commenteeNickName;
	}

	public void setCommenteeNickName(String commenteeNickName) {
		this.commenteeNickName = commenteeNickName;
	}

	public String getFirstCommentTimestamp() {
		return firstCommentTimestamp;
	}

	public void setFirstCommentTimestamp(String firstCommentTimestamp) {
		this.firstCommentTimestamp = firstCommentTimestamp;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public List<AccessoryInfoModel> getAccessoryInfo() {
		return accessoryInfo;
	}

	/**
	 * Stores the caller's list without copying it, so later edits to that list show up through
	 * getAccessoryInfo.
	 */
	public void setAccessoryInfo(List<AccessoryInfoModel> accessoryInfo) {
		this.accessoryInfo = accessoryInfo;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}

	public String getCommenteeId() {
		return commenteeId;
	}

	public void setCommenteeId(String commenteeId) {
		this.commenteeId = commenteeId;
	}

	public String getAppendComment() {
		return appendComment;
	}

	public void setAppendComment(String appendComment) {
		this.appendComment = appendComment;
	}

	public String getLandTitle() {
		return landTitle;
	}

	public void setLandTitle(String landTitle) {
		this.landTitle = landTitle;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getCommenteeName() {
		return commenteeName;
	}

	public void setCommenteeName(String commenteeName) {
		this.commenteeName = commenteeName;
	}

	public String getFirstComment() {
		return firstComment;
	}

	public void setFirstComment(String firstComment) {
		this.firstComment = firstComment;
	}

	public String getReplyCommentTime() {
		return replyCommentTime;
	}

	public void setReplyCommentTime(String replyCommentTime) {
		this.replyCommentTime = replyCommentTime;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getLandCode() {
		return landCode;
	}

	public void setLandCode(String landCode) {
		this.landCode = landCode;
	}

	public String getFirstCommentTime() {
		return firstCommentTime;
	}

	public void setFirstCommentTime(String firstCommentTime) {
		this.firstCommentTime = firstCommentTime;
	}

	public String getAppendCommentTime() {
		return appendCommentTime;
	}

	public void setAppendCommentTime(String appendCommentTime) {
		this.appendCommentTime = appendCommentTime;
	}

	public int getSatisfactionLevel() {
		return satisfactionLevel;
	}

	public void setSatisfactionLevel(int satisfactionLevel) {
		this.satisfactionLevel = satisfactionLevel;
	}

	public int getTimeLevel() {
		return timeLevel;
	}

	public void setTimeLevel(int timeLevel) {
		this.timeLevel = timeLevel;
	}

	public int getMatchLevel() {
		return matchLevel;
	}

	public void setMatchLevel(int matchLevel) {
		this.matchLevel = matchLevel;
	}

	public int getAttitudeLevel() {
		return attitudeLevel;
	}

	public void setAttitudeLevel(int attitudeLevel) {
		this.attitudeLevel = attitudeLevel;
	}

	public String getReplyComment() {
		return replyComment;
	}

	public void setReplyComment(String replyComment) {
		this.replyComment = replyComment;
	}

	public String getCommenterNickName() {
		return commenterNickName;
	}

	public void setCommenterNickName(String commenterNickName) {
		this.commenterNickName = commenterNickName;
	}

}
