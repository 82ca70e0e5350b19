/*
 * Binds the "info" member of an accepted reply to a CityByNameVo. It returns null when
 * checkResponse rejects the reply or org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CityByNameVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CityByNameParser extends BaseParser<CityByNameVo>{

	@Override
	public CityByNameVo parseJSON(String result) {
		// This is the result for every rejected reply, so callers must test it before use.
		CityByNameVo citybynamevo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				citybynamevo = JSON.parseObject(job.getString("info"), CityByNameVo.class);
			} else {
				citybynamevo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			citybynamevo = null;
		}
		return citybynamevo;
	}

}
