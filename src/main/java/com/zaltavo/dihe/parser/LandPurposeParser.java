/*
 * Binds the info field of the response to a LandPurposeVo once checkResponse accepts it. It
 * returns null on rejection or on an org.json error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.LandPurposeVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class LandPurposeParser extends BaseParser<LandPurposeVo> {

	@Override
	public LandPurposeVo parseJSON(String json) {
		LandPurposeVo purposeVo = null;
		try {
			String s = super.checkResponse(json);
			if (s != null) {
				JSONObject jsonObject = new JSONObject(json);
				// A missing info key throws here, so purposeVo stays null.
				purposeVo = JSON.parseObject(jsonObject.getString("info"),LandPurposeVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() +"--JSONException--");
			e.printStackTrace();
		}
		return purposeVo;
	}

}
