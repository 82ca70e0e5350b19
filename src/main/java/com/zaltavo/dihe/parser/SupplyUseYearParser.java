/*
 * Reads the "config" array under the "info" object of an accepted response into a list of
 * SupplyUseYearVo.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyUseYearVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SupplyUseYearParser extends BaseParser<List<SupplyUseYearVo>> {

	/**
	 * Kept between calls. A rejected or failing parse returns the previous successful list, or
	 * this empty list if none has succeeded yet.
	 */
	List<SupplyUseYearVo> supplyUseYearVos=new ArrayList<SupplyUseYearVo>();
	
	@Override
	public List<SupplyUseYearVo> parseJSON(String jsonData) {
		try {
			if(super.checkResponse(jsonData)!=null){
				JSONObject jsonObject=new JSONObject(jsonData);
				// A missing "info" or "config" key throws JSONException, so the field keeps its
				// earlier value.
				String str=jsonObject.getJSONObject("info").getString("config");
				supplyUseYearVos=JSON.parseArray(str, SupplyUseYearVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
		}
		return supplyUseYearVos;
	}

}
