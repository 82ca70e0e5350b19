/*
 * Reads a CheckValidationModel from the "info" member of a reply that checkResponse accepts.
 * Rejected replies and org.json errors return null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.CheckValidationModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CheckValidationParser extends BaseParser<CheckValidationModel>{

	@Override
	public CheckValidationModel parseJSON(String result) {
		CheckValidationModel checkvali = null;
		try {
			// A non-null value means the label was not init, warn or error, or was an error whose
			// name is one of the five StaticConst values.
			String str = super.checkResponse(result);
			if(str!=null){
				JSONObject job = new JSONObject(result);
				checkvali = JSON.parseObject(job.getString("info"), CheckValidationModel.class);
			} else {
				checkvali = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			checkvali = null;
		}
		return checkvali;
	}

}
