/*
 * Holds one wallet's details: agency identity and type, several balance totals, a validity date, a
 * status code with its name, and reward, franchise and bail flags. Every value is a String with a
 * plain accessor. Nothing here parses, computes or cross-checks the numbers, so any sum or
 * comparison has to be done by the caller after converting the text.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * 
 * 我的钱包Vo
 *
 */
public class WalletDetailVo  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Id and name are set separately, so nothing keeps them matched.
	 */
	private String agencyId;
	private String agencyName;
	/**
	 * total, limit and the four *Total fields below are text. Nothing ensures that, say,
	 * remainTotal equals total minus transferredTotal.
	 */
	private String total;
	private String limit;
	private String transferredTotal;
	private String remainTotal;
	/**
	 * Set independently of freezeTotal, and the class does not derive one from the other.
	 */
	private String enableTotal;
	private String freezeTotal;
	/**
	 * A raw string with no date parsing or format check.
	 */
	private String validDate;
	/**
	 * The code and its display name are two separate fields, so updating one does not update the
	 * other.
	 */
	private String walletStatusCode;
	private String walletStatusName;
	/**
	 * A string flag rather than a boolean, so callers must compare the text themselves.
	 */
	private String isReward;
	private String agencyType;
	private String franchise;//特许状态 1:是
	/**
	 * Text like the totals, and never converted here.
	 */
	private String bail;//保证金

	public String getAgencyId() {
		return agencyId;
	}
	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}
	public String getAgencyName() {
		return agencyName;
	}
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getTransferredTotal() {
		return transferredTotal;
	}
	public void setTransferredTotal(String transferredTotal) {
		this.transferredTotal = transferredTotal;
	}
	public String getRemainTotal() {
		return remainTotal;
	}
	public void setRemainTotal(String remainTotal) {
		this.remainTotal = remainTotal;
	}
	public String getEnableTotal() {
		return enableTotal;
	}
	public void setEnableTotal(String enableTotal) {
		this.enableTotal = enableTotal;
	}
	public String getFreezeTotal() {
		return freezeTotal;
	}
	public void setFreezeTotal(String freezeTotal) {
		this.freezeTotal = freezeTotal;
	}
	public String getValidDate() {
		return validDate;
	}
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	public String getWalletStatusCode() {
		return walletStatusCode;
	}
	public void setWalletStatusCode(String walletStatusCode) {
		this.walletStatusCode = walletStatusCode;
	}
	public String getWalletStatusName() {
		return walletStatusName;
	}
	public void setWalletStatusName(String walletStatusName) {
		this.walletStatusName = walletStatusName;
	}
	public String getIsReward() {
		return isReward;
	}
	public void setIsReward(String isReward) {
		this.isReward = isReward;
	}
	public String getAgencyType() {
		return agencyType;
	}
	public void setAgencyType(String agencyType) {
		this.agencyType = agencyType;
	}
	public String getFranchise() {
		return franchise;
	}
	public void setFranchise(String franchise) {
		this.franchise = franchise;
	}
	public String getBail() {
		return bail;
	}
	public void setBail(String bail) {
		this.bail = bail;
	}

}
