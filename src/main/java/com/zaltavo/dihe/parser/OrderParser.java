/*
 * Reads "info" from a response that checkResponse returns non-null for, and binds it to OrderVo; a
 * null check result or an org.json error returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.OrderVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class OrderParser extends BaseParser<OrderVo> {

	@Override
	public OrderVo parseJSON(String responseSrt) {
		OrderVo orderVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				// The object is built only to pull out "info"; a missing key throws and is caught
				// below.
				JSONObject object = new JSONObject(responseSrt);
				orderVo = JSON.parseObject(object.getString("info"),
						OrderVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return orderVo;
	}

}
