/*
 * Binds the whole response to SkinVo with fastjson once checkResponse returns non-null; otherwise
 * it returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SkinVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class SkinParser extends BaseParser<SkinVo> {

	@Override
	public SkinVo parseJSON(String responseSrt) {
		SkinVo skinVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				skinVo = JSON.parseObject(responseSrt, SkinVo.class);
			}
		} catch (JSONException e) {
			// An org.json failure also leaves the result null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return skinVo;
	}

}
