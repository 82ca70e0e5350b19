/*
 * Holds one set of display settings: start and end strings, a useSkin string, color strings, a
 * background image string and three lists of SkinInfoCommonTabImagesModel. Accessors store and
 * return values unchanged; nothing here compares the start and end strings with the clock or acts
 * on useSkin.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SkinInfoCommonTabImagesModel;

import java.io.Serializable;
import java.util.List;

public class SkinInfoVo implements Serializable{
	/**
	 * starttime and endtime are raw strings; no format is enforced and no check keeps endtime
	 * after starttime.
	 */
	private String starttime;
	private String endtime;
	private String useSkin;
	private String commonTabBackgroundColor;
	/**
	 * This capitalized field name differs from the bean property, which introspection derives from
	 * the accessors as personHeadBackgroundImage; tools that read fields directly see the
	 * capitalized form.
	 */
	private String PersonHeadBackgroundImage;
	/**
	 * The three image lists share one element type but are independent; setting one leaves the
	 * others null.
	 */
	private List<SkinInfoCommonTabImagesModel> headTabImages;
	private List<SkinInfoCommonTabImagesModel> commonTabImages;
	private List<SkinInfoCommonTabImagesModel> commonTabSelectedImages;
	private String tabTextCommonSelectedColor;
	private String tabTextCommonColor;
	
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getUseSkin() {
		return useSkin;
	}
	public void setUseSkin(String useSkin) {
		this.useSkin = useSkin;
	}
	
	public String getCommonTabBackgroundColor() {
		return commonTabBackgroundColor;
	}
	public void setCommonTabBackgroundColor(String commonTabBackgroundColor) {
		this.commonTabBackgroundColor = commonTabBackgroundColor;
	}
	public String getPersonHeadBackgroundImage() {
		return PersonHeadBackgroundImage;
	}
	/**
	 * The parameter name differs in case from the field, so the bare assignment writes the field
	 * without needing this.
	 */
	public void setPersonHeadBackgroundImage(String personHeadBackgroundImage) {
		PersonHeadBackgroundImage = personHeadBackgroundImage;
	}
	public List<SkinInfoCommonTabImagesModel> getHeadTabImages() {
		return headTabImages;
	}
	public void setHeadTabImages(List<SkinInfoCommonTabImagesModel> headTabImages) {
		this.headTabImages = headTabImages;
	}
	public List<SkinInfoCommonTabImagesModel> getCommonTabImages() {
		return commonTabImages;
	}
	public void setCommonTabImages(List<SkinInfoCommonTabImagesModel> commonTabImages) {
		this.commonTabImages = commonTabImages;
	}
	public List<SkinInfoCommonTabImagesModel> getCommonTabSelectedImages() {
		return commonTabSelectedImages;
	}
	public void setCommonTabSelectedImages(List<SkinInfoCommonTabImagesModel> commonTabSelectedImages) {
		this.commonTabSelectedImages = commonTabSelectedImages;
	}
	public String getTabTextCommonSelectedColor() {
		return tabTextCommonSelectedColor;
	}
	public void setTabTextCommonSelectedColor(String tabTextCommonSelectedColor) {
		this.tabTextCommonSelectedColor = tabTextCommonSelectedColor;
	}
	public String getTabTextCommonColor() {
		return tabTextCommonColor;
	}
	public void setTabTextCommonColor(String tabTextCommonColor) {
		this.tabTextCommonColor = tabTextCommonColor;
	}
}
