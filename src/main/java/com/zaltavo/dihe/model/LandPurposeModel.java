/*
 * Pairs an id with a land use given both as one string and as a list of strings. The two forms are
 * set separately and nothing keeps them in step.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class LandPurposeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Marks id as the key field for the kjframe database mapping.
	 */
	@Id
	private String id;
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
