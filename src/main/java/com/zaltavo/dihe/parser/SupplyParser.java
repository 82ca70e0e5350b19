/*
 * Parses the "info" field of an accepted response into a SupplyListVo. It never returns null,
 * because a rejected response or a JSONException yields an empty SupplyListVo instead.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SupplyParser extends BaseParser<SupplyListVo> {

	@Override
	public SupplyListVo parseJSON(String jsonData) {
		SupplyListVo supplyListVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				supplyListVo = JSON.parseObject(jsonObject.getString("info"),
						SupplyListVo.class);
			} else {
				// Callers get an empty object rather than null when checkResponse returns null.
				supplyListVo = new SupplyListVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
			supplyListVo = new SupplyListVo();
		}
		return supplyListVo;
	}

}
