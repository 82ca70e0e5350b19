/*
 * Reads a BaseVo from the "info" field of a checked response, returning null when the check
 * returns null, "info" is empty, or org.json fails.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.BaseVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class ScreenBaseParser extends BaseParser<BaseVo> {

	@Override
	public BaseVo parseJSON(String responseSrt) {
		BaseVo baseVo = null;
		try {
			if(super.checkResponse(responseSrt) != null) {
				JSONObject jsonObject = new JSONObject(responseSrt);
				// An empty "info" string is treated as no data instead of being passed to
				// fastjson.
				if(StringUtils.isEmpty(jsonObject.getString("info"))) {
					baseVo = null;
				} else {
					baseVo = JSON.parseObject(jsonObject.getString("info"), BaseVo.class);
				}
			}
		} catch (JSONException e) {
            KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return baseVo;
	}

}
