/*
 * Reads the "info" member of a reply into a ChangePwdCookieVo once checkResponse accepts the
 * label. Otherwise, and on any org.json JSONException, it returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ChangePwdCookieVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ChangePwdCookieParser extends BaseParser<ChangePwdCookieVo>{

	@Override
	public ChangePwdCookieVo parseJSON(String result) {
		ChangePwdCookieVo changeCookievo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				changeCookievo = JSON.parseObject(job.getString("info"),ChangePwdCookieVo.class);
			} else {
				// Reached for a null or empty reply and for the init, warn and most error labels.
				changeCookievo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			changeCookievo = null;
		}
		return changeCookievo;
	}

}
