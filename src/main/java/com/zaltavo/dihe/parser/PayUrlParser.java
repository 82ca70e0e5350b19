/*
 * Binds the "info" field of a response to PayUrlVo with fastjson once checkResponse returns
 * non-null; otherwise it returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.PayUrlVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class PayUrlParser extends BaseParser<PayUrlVo> {

	@Override
	public PayUrlVo parseJSON(String responseSrt) {
		PayUrlVo payUrlListVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				payUrlListVo = JSON.parseObject(object.getString("info"),
						PayUrlVo.class);
			}
		} catch (JSONException e) {
			// A missing "info" key or a non-object response lands here, and the result stays null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return payUrlListVo;
	}

}
