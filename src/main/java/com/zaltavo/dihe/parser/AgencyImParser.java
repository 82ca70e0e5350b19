/*
 * Extracts the "info" member of a server reply into an AgencyImIdModle. It returns null when
 * checkResponse rejects the reply or org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.AgencyImIdModle;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class AgencyImParser extends BaseParser<AgencyImIdModle>{

	@Override
	public AgencyImIdModle parseJSON(String result) {
		AgencyImIdModle vo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				// getString throws JSONException when "info" is absent; the catch below then turns
				// that into null.
				vo = JSON.parseObject(job.getString("info"),AgencyImIdModle.class);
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
