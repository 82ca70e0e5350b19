/*
 * Binds the full response, matching its top-level keys, to WaterStreamInfoVo once checkResponse
 * returns non-null, and returns null otherwise.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.WaterStreamInfoVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class StreamParser extends BaseParser<WaterStreamInfoVo> {

	@Override
	public WaterStreamInfoVo parseJSON(String responseSrt) {
		WaterStreamInfoVo streamListVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				streamListVo = JSON.parseObject(responseSrt, WaterStreamInfoVo.class);
			}
		} catch (JSONException e) {
			// The error is logged and swallowed, so null is returned.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return streamListVo;
	}

}
