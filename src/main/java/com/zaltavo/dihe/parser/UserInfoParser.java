/*
 * Converts the "info" field of an accepted response into a LoginInfoVo. The result is null when
 * checkResponse returns null or a JSONException occurs.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.LoginInfoVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class UserInfoParser extends BaseParser<LoginInfoVo> {

	@Override
	public LoginInfoVo parseJSON(String jsonData) {
		LoginInfoVo detailVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// A missing "info" key throws JSONException here, so the caller gets null.
				detailVo = JSON.parseObject(jsonObject.getString("info"),
						LoginInfoVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return detailVo;
	}

}
