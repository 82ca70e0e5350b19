/*
 * Converts the "info" field of an accepted response into a TradeModel. The result is null if
 * checkResponse returns null or org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.TradeModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class TradeParser extends BaseParser<TradeModel> {

	@Override
	public TradeModel parseJSON(String jsonData) {
		TradeModel tradeLists = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// Only the "info" value is handed to fastjson; the rest of the response is
				// ignored.
				tradeLists = JSON.parseObject(jsonObject.getString("info"),
						TradeModel.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return tradeLists;
	}
}
