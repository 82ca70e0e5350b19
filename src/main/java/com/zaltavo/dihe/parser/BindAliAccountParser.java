/*
 * Binds the "info" member of a vetted reply to a BindAliAccountVo. A rejected reply or an org.json
 * exception makes the method return null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.BindAliAccountVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class BindAliAccountParser extends BaseParser<BindAliAccountVo>{

	@Override
	public BindAliAccountVo parseJSON(String result) {
		BindAliAccountVo bindalivo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				// checkResponse does not keep its JSONObject, so the reply is parsed again to
				// reach "info".
				bindalivo = JSON.parseObject(job.getString("info"), BindAliAccountVo.class);
			} else {
				bindalivo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			bindalivo = null;
		}
		return bindalivo;
	}

}
