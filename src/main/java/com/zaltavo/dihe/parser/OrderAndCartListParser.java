/*
 * Builds an OrderAndCartListVo with fastjson from the base class's getParamerStr text once
 * checkResponse returns non-null; a null check result or an org.json error yields a new, empty
 * OrderAndCartListVo instead of null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.OrderAndCartListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class OrderAndCartListParser extends BaseParser<OrderAndCartListVo> {

	@Override
	public OrderAndCartListVo parseJSON(String responseSrt) {
		OrderAndCartListVo orderAndCartListVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject jsonObject = new JSONObject(responseSrt);
				// The payload comes from getParamerStr, not from this response's "info" field, and
				// is fetched only after checkResponse.
				String info = super.getParamerStr();
				orderAndCartListVo = JSON.parseObject(info, OrderAndCartListVo.class);
			} else {
				orderAndCartListVo = new OrderAndCartListVo();
			}
		} catch (JSONException e) {
			orderAndCartListVo = new OrderAndCartListVo();
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return orderAndCartListVo;
	}

}
