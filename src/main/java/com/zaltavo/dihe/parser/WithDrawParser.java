/*
 * Converts the "info" field of an accepted response into a WithDrawVo. It returns null when
 * checkResponse returns null or a JSONException is raised.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.WithDrawVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 提现
 * 
 *
 */
public class WithDrawParser extends BaseParser<WithDrawVo> {

	@Override
	public WithDrawVo parseJSON(String jsonData) {
		WithDrawVo withDrawVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// If "info" is absent, getString throws JSONException and the caller gets null.
				withDrawVo = JSON
						.parseObject(jsonObject.getString("info"),
								WithDrawVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return withDrawVo;
	}

}
