/*
 * Carries one complaint as plain mutable state: its identifiers, type and reason as code/name
 * pairs, free-text descriptions, the time as text, the land and order it concerns, both parties,
 * and a list of attachment models. Every accessor reads or writes its field directly with no
 * checks, conversion or defaults, so an unset field reads as null. ComplaintDetailVo nests one
 * instance beside the complaint's history list.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AccessoryInfoModel;

import java.util.List;

public class ComplainInfoVo {

	/**
	 * Type and reason each come as a code field paired with a name field; no setter updates its
	 * partner, so whoever fills this object must keep each pair consistent.
	 */
	private String complainCode;
	private String complainTypeCode;// 投诉类型code
	private String complainTypeName;// 投诉类型

	private String complainReasonCode;
	private String complainDesc;

	private String complainReasonName;
	/**
	 * Held as a String; nothing here parses or validates a date format, so any text passes through
	 * unchanged.
	 */
	private String complainTime;

	/**
	 * 供应标题
	 */
	private String landTitle;
	private String defendantName;

	private String complainReasonDesc;
	/**
	 * 被投诉人ID
	 */
	private String defendantId;

	private String landCode;
	private String suitorName;
	private String suitorNickName;
	public String getSuitorNickName() {
		return suitorNickName;
	}

	public void setSuitorNickName(String suitorNickName) {
		this.suitorNickName = suitorNickName;
	}

	/**
	 * The setter stores the caller's list reference and the getter hands back that same reference,
	 * so a change made through either side is visible to the other; null is accepted.
	 */
	private List<AccessoryInfoModel> accessoryInfo;

	public String getSuitorId() {
		return suitorId;
	}

	public void setSuitorId(String suitorId) {
		this.suitorId = suitorId;
	}

	/**
	 * 投诉人ID
	 */
	private String suitorId;
	private String orderCode;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getComplainReasonCode() {
		return complainReasonCode;
	}

	public void setComplainReasonCode(String complainReasonCode) {
		this.complainReasonCode = complainReasonCode;
	}

	public String getComplainDesc() {
		return complainDesc;
	}

	public void setComplainDesc(String complainDesc) {
		this.complainDesc = complainDesc;
	}

	public String getComplainReasonName() {
		return complainReasonName;
	}

	public void setComplainReasonName(String complainReasonName) {
		this.complainReasonName = complainReasonName;
	}

	public String getComplainTime() {
		return complainTime;
	}

	public void setComplainTime(String complainTime) {
		this.complainTime = complainTime;
	}

	public String getLandTitle() {
		return landTitle;
	}

	public void setLandTitle(String landTitle) {
		this.landTitle = landTitle;
	}

	public String getDefendantName() {
		return defendantName;
	}

	public void setDefendantName(String defendantName) {
		this.defendantName = defendantName;
	}

	public String getComplainReasonDesc() {
		return complainReasonDesc;
	}

	public void setComplainReasonDesc(String complainReasonDesc) {
		this.complainReasonDesc = complainReasonDesc;
	}

	public String getComplainCode() {
		return complainCode;
	}

	public void setComplainCode(String complainCode) {
		this.complainCode = complainCode;
	}

	public String getDefendantId() {
		return defendantId;
	}

	public void setDefendantId(String defendantId) {
		this.defendantId = defendantId;
	}

	public String getLandCode() {
		return landCode;
	}

	public void setLandCode(String landCode) {
		this.landCode = landCode;
	}

	public String getSuitorName() {
		return suitorName;
	}

	public void setSuitorName(String suitorName) {
		this.suitorName = suitorName;
	}

	public List<AccessoryInfoModel> getAccessoryInfo() {
		return accessoryInfo;
	}

	public void setAccessoryInfo(List<AccessoryInfoModel> accessoryInfo) {
		this.accessoryInfo = accessoryInfo;
	}

	public String getComplainTypeName() {
		return complainTypeName;
	}

	public void setComplainTypeName(String complainTypeName) {
		this.complainTypeName = complainTypeName;
	}

	public String getComplainTypeCode() {
		return complainTypeCode;
	}

	public void setComplainTypeCode(String complainTypeCode) {
		this.complainTypeCode = complainTypeCode;
	}
}
