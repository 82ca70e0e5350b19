/*
 * Serializable holder for a list of city models under config; setter and getter pass the list
 * reference through unchanged.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.CityModel;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class HotCityListVo implements Serializable {
	private List<CityModel> config;

	public List<CityModel> getConfig() {
		return config;
	}

	public void setConfig(List<CityModel> config) {
		this.config = config;
	}

}
