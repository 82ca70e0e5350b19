/*
 * Reads a list of SupplyCategoryVo from the "config" string nested in the "info" object of a
 * checked response, using fastjson's parseArray.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyCategoryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SupplyCategoryParser	extends BaseParser<List<SupplyCategoryVo>> {

	/**
	 * Keeps the last parsed list, starting empty; a null check result or an org.json failure
	 * returns it unchanged, so a reused instance returns its previous list.
	 */
	List<SupplyCategoryVo> supplyCategoryVos = new ArrayList<SupplyCategoryVo>();
	@Override
	public List<SupplyCategoryVo> parseJSON(String responseSrt) {
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				// getJSONObject throws unless "info" is a JSON object; for example, "info":""
				// fails and the stored list is returned.
				JSONObject object2 = object.getJSONObject("info");
				String config = object2.getString("config");
				supplyCategoryVos = JSON.parseArray(config, SupplyCategoryVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return supplyCategoryVos;
	}

}
