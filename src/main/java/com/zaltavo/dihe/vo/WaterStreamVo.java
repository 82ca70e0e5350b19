/*
 * Holds one flag plus stream data in two forms: typed StreamModel entries and raw key-value maps.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.StreamModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WaterStreamVo  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A free-form string, checked nowhere here.
	 */
	private String flag;
	
	private List<StreamModel> streamInfo;

	/**
	 * Untyped maps. Callers must know the keys and cast each Object value themselves.
	 */
	private List<Map<String, Object>> listems;

	public List<Map<String, Object>> getListems() {
		return listems;
	}

	public void setListems(List<Map<String, Object>> listems) {
		this.listems = listems;
	}



	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public List<StreamModel> getStreamInfo() {
		return streamInfo;
	}

	public void setStreamInfo(List<StreamModel> streamInfo) {
		this.streamInfo = streamInfo;
	}

	
}
