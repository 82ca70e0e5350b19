/*
 * Converts the "info" payload of a checked response into an OrderAmountModel, with org.json
 * reading the envelope and fastjson binding the fields.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.OrderAmountModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class OrderAmountParser extends BaseParser<OrderAmountModel> {

	@Override
	public OrderAmountModel parseJSON(String responseSrt) {
		OrderAmountModel orderAmountModel = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				orderAmountModel = JSON.parseObject(object.getString("info"),
						OrderAmountModel.class);
			}
		} catch (JSONException e) {
			// Reached when "info" is missing or the response is not a JSON object; callers then
			// receive null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return orderAmountModel;
	}

}
