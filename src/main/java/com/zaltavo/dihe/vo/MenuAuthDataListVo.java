/*
 * Carries a menu's access result: two flags, codes and links as strings, and a
 * MenuAuthDataListModel payload, all with direct accessors.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.MenuAuthDataListModel;

import java.io.Serializable;

public class MenuAuthDataListVo implements Serializable {

	/**
	 * Both booleans default to false, so an object whose flags were never set reads as having no
	 * data and not being authorised.
	 */
	private boolean hasDataExists;
	private boolean isAuthPass;
	private String menuCode;
	private String previewLink;
	private String supplyCode;
	private String visitLink;
	private MenuAuthDataListModel data;

	public MenuAuthDataListModel getData() {
		return data;
	}

	public void setData(MenuAuthDataListModel data) {
		this.data = data;
	}

	public boolean isHasDataExists() {
		return hasDataExists;
	}

	public void setHasDataExists(boolean hasDataExists) {
		this.hasDataExists = hasDataExists;
	}

	/**
	 * Under JavaBeans naming, isIsAuthPass and setIsAuthPass describe a property called
	 * isAuthPass, matching the field; renaming them to isAuthPass() and setAuthPass would turn the
	 * property into authPass.
	 */
	public boolean isIsAuthPass() {
		return isAuthPass;
	}

	public void setIsAuthPass(boolean isAuthPass) {
		this.isAuthPass = isAuthPass;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getPreviewLink() {
		return previewLink;
	}

	public void setPreviewLink(String previewLink) {
		this.previewLink = previewLink;
	}

	public String getSupplyCode() {
		return supplyCode;
	}

	public void setSupplyCode(String supplyCode) {
		this.supplyCode = supplyCode;
	}

	public String getVisitLink() {
		return visitLink;
	}

	public void setVisitLink(String visitLink) {
		this.visitLink = visitLink;
	}

}
