/*
 * Binds the "info" member of an accepted reply to a ChargePrepareVo. It returns null if
 * checkResponse rejects the reply or org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ChargePrepareVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ChargePrepareParser extends BaseParser<ChargePrepareVo>{
	@Override
	public ChargePrepareVo parseJSON(String result) {
		ChargePrepareVo chargepreparevo = null;
		try {
			String str = super.checkResponse(result);
			// There is no else branch; a rejected reply returns the initial null value.
			if(str!=null){
				JSONObject job = new JSONObject(result);
				chargepreparevo = JSON.parseObject(job.getString("info"), ChargePrepareVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			chargepreparevo = null;
		}
		return chargepreparevo;
	}
}
