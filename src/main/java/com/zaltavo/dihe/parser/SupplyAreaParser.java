/*
 * Reads a list of SupplyAreaVo from the "config" string inside the "info" object of a response
 * that checkResponse returns non-null for.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyAreaVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SupplyAreaParser	extends BaseParser<List<SupplyAreaVo>> {

	/**
	 * Holds the last parsed list, starting empty; it is returned unchanged when the check returns
	 * null or org.json fails, so a reused instance returns its previous result.
	 */
	List<SupplyAreaVo> supplyAreaVos = new ArrayList<SupplyAreaVo>();
	@Override
	public List<SupplyAreaVo> parseJSON(String responseSrt) {
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				JSONObject object2 = object.getJSONObject("info");
				String config = object2.getString("config");
				supplyAreaVos = JSON.parseArray(config, SupplyAreaVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return supplyAreaVos;
	}

}
