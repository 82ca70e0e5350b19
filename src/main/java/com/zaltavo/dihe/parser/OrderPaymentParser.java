/*
 * Binds the "info" field of a checked response to OrderPaymentModel through fastjson, leaving null
 * when checkResponse returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.OrderPaymentModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class OrderPaymentParser extends BaseParser<OrderPaymentModel> {

	@Override
	public OrderPaymentModel parseJSON(String responseSrt) {
		OrderPaymentModel orderPaymentModel = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				orderPaymentModel = JSON.parseObject(object.getString("info"),
						OrderPaymentModel.class);
			}
		} catch (JSONException e) {
			// A missing "info" key or an unreadable envelope ends here, and the method returns the
			// still-null model.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return orderPaymentModel;
	}

}
