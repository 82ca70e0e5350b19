/*
 * Carries a detail record's photos as a count string plus the list of photo models.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.SupplyDeatilPhotoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 土地详情子类Vo
 * 
 */
public class SupplyDetailPhotoVo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set separately as text, and nothing ties it to photo_array's size, so the two can disagree.
	 */
	private String  photo_total;
	private List<SupplyDeatilPhotoModel> photo_array;
	public String getPhoto_total() {
		return photo_total;
	}
	public void setPhoto_total(String photo_total) {
		this.photo_total = photo_total;
	}
	public List<SupplyDeatilPhotoModel> getPhoto_array() {
		return photo_array;
	}
	public void setPhoto_array(List<SupplyDeatilPhotoModel> photo_array) {
		this.photo_array = photo_array;
	}



}
