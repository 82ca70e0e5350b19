/*
 * Turns the "info" member of a reply into a CheckPaymentModel. It yields null when checkResponse
 * returns null or a JSONException is raised.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.CheckPaymentModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CheckPaymentParser extends BaseParser<CheckPaymentModel>{

	@Override
	public CheckPaymentModel parseJSON(String result) {
		CheckPaymentModel checkPayModel = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				// For an accepted reply with "info":"[]", checkResponse rewrites paramerStr, but
				// this line still binds the short "info" text itself.
				checkPayModel = JSON.parseObject(job.getString("info"),CheckPaymentModel.class);
			} else {
				checkPayModel = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			checkPayModel = null;
		}
		return checkPayModel;
	}

}
