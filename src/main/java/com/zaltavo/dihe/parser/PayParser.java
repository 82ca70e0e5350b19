/*
 * Reads the "info" text of a checked response and binds it to PayModel with fastjson, returning
 * null on a null check result.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.PayModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class PayParser extends BaseParser<PayModel> {
	@Override
	public PayModel parseJSON(String responseSrt) {
		PayModel payModel = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				payModel = JSON.parseObject(object.getString("info"), PayModel.class);
			}
		} catch (JSONException e) {
			// org.json failures are logged with the class name and swallowed, and null is
			// returned.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return payModel;
	}
}
