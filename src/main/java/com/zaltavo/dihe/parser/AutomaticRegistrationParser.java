/*
 * Maps the "info" member of a reply to an AutomaticRegistrationVo, returning null whenever
 * checkResponse rejects the reply or org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.AutomaticRegistrationVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class AutomaticRegistrationParser extends BaseParser<AutomaticRegistrationVo>{

	@Override
	public AutomaticRegistrationVo parseJSON(String result) {
		AutomaticRegistrationVo vo = null;
		try {
			String str = super.checkResponse(result);
			// An "error" reply whose name matches a StaticConst error also arrives here, so "info"
			// is read from it too.
			if(str != null){
				JSONObject job = new JSONObject(result);
				vo = JSON.parseObject(job.getString("info"),AutomaticRegistrationVo.class);
			} else {
				vo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}

}
