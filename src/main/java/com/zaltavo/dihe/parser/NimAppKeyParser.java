/*
 * Extracts a NimAppKeyModel from the "info" field of a response, reading the envelope with
 * org.json and binding the payload with fastjson.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.NimAppKeyModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class NimAppKeyParser extends BaseParser<NimAppKeyModel> {

	@Override
	public NimAppKeyModel parseJSON(String responseSrt) {
		NimAppKeyModel nimAppKeyModel = null;
		try {
			// A null from checkResponse skips parsing entirely, and the method returns null.
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				nimAppKeyModel = JSON.parseObject(object.getString("info"),
						NimAppKeyModel.class);
			}
		} catch (JSONException e) {
			// Only org.json's JSONException is caught here, and the result stays null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return nimAppKeyModel;
	}

}
