/*
 * Binds the full response to ReserverVo once checkResponse returns non-null; a null check result
 * or an org.json error yields an empty ReserverVo instead of null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ReserverVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class ReserverParser extends BaseParser<ReserverVo> {

	@Override
	public ReserverVo parseJSON(String responseSrt) {
		ReserverVo reserverVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				// Top-level keys, not "info", are matched against ReserverVo.
				reserverVo = JSON.parseObject(responseSrt, ReserverVo.class);
			} else {
				reserverVo = new ReserverVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
			reserverVo = new ReserverVo();
		}

		return reserverVo;
	}

}
