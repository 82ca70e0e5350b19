/*
 * Binds the "info" field of a checked response to SupplyDeatilVo with fastjson, returning null
 * when checkResponse returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyDeatilVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SupplyDetailParser extends BaseParser<SupplyDeatilVo> {

	@Override
	public SupplyDeatilVo parseJSON(String responseSrt) {
		SupplyDeatilVo supplyDeatilVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				supplyDeatilVo = JSON.parseObject(object.getString("info"), SupplyDeatilVo.class);
			}
		} catch (JSONException e) {
			// A missing "info" key or an unreadable envelope ends here, and the result stays null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return supplyDeatilVo;
	}

}
