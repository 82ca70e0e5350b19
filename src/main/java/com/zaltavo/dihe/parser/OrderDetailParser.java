/*
 * Maps the "info" field of a checked response onto OrderDetailVo with fastjson, returning null
 * when the check returns null or org.json fails.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.OrderDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class OrderDetailParser extends BaseParser<OrderDetailVo> {

	@Override
	public OrderDetailVo parseJSON(String responseSrt) {
		OrderDetailVo orderDetailVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				orderDetailVo = JSON.parseObject(object.getString("info"),
						OrderDetailVo.class);
			}
		} catch (JSONException e) {
			// The error is logged and swallowed, so callers must handle a null result.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return orderDetailVo;
	}

}
