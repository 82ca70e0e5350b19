/*
 * Converts the "info" member of a reply into a CityListByLetterVo once checkResponse accepts the
 * label. It returns null otherwise, and also after an org.json JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CityListByLetterVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CityListByLetterParser extends BaseParser<CityListByLetterVo>{

	@Override
	public CityListByLetterVo parseJSON(String result) {
		CityListByLetterVo citylistbylettervo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				citylistbylettervo = JSON.parseObject(job.getString("info"), CityListByLetterVo.class);
			} else {
				citylistbylettervo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			// The exception is logged through KJLoger under this class's simple name, then
			// swallowed, so the caller sees only null.
			citylistbylettervo = null;
		}
		return citylistbylettervo;
	}

}
