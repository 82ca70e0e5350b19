/*
 * Holds the key and secret strings for the instant messaging setup, plus an isShowMark flag kept
 * as text.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class NimAppKeyModel implements Serializable {
	
	private String im_AppKey;//网易云信接口1
	private String im_AppSecret;//网易云信的接口2
	/**
	 * A string rather than a boolean, so callers compare its text. It is null until set.
	 */
	private String isShowMark;
	
	public String getIsShowMark() {
		return isShowMark;
	}
	public void setIsShowMark(String isShowMark) {
		this.isShowMark = isShowMark;
	}
	public String getIm_AppKey() {
		return im_AppKey;
	}
	public void setIm_AppKey(String im_AppKey) {
		this.im_AppKey = im_AppKey;
	}
	public String getIm_AppSecret() {
		return im_AppSecret;
	}
	public void setIm_AppSecret(String im_AppSecret) {
		this.im_AppSecret = im_AppSecret;
	}

}
