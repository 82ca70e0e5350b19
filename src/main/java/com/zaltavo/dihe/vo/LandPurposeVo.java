/*
 * Holds a land-use entry: an id, a single land_use string and a list of strings in land_use_arr,
 * none of them derived from another here.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class LandPurposeVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private @Id String id;
	private String land_use;
	private List<String> land_use_arr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLand_use() {
		return land_use;
	}

	public void setLand_use(String land_use) {
		this.land_use = land_use;
	}

	public List<String> getLand_use_arr() {
		return land_use_arr;
	}

	public void setLand_use_arr(List<String> land_use_arr) {
		this.land_use_arr = land_use_arr;
	}

}
