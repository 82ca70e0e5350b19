/*
 * Binds the "info" field of a checked response to ReleaseSucceedVo with fastjson, returning null
 * when checkResponse returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ReleaseSucceedVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ReleaseSucceedParser extends BaseParser<ReleaseSucceedVo> {

	@Override
	public ReleaseSucceedVo parseJSON(String responseSrt) {
		ReleaseSucceedVo releaseSucceedVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				releaseSucceedVo = JSON.parseObject(object.getString("info"),
						ReleaseSucceedVo.class);
			}
		} catch (JSONException e) {
			// Reached when "info" is missing or the response cannot be read as a JSON object; null
			// is returned.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return releaseSucceedVo;
	}

}
