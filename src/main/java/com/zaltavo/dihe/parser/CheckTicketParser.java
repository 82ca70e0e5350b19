/*
 * Maps the "info" member of a vetted reply to a CheckTicketModel. Null stands for a rejected reply
 * or an org.json parse failure.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.CheckTicketModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CheckTicketParser extends BaseParser<CheckTicketModel> {

	@Override
	public CheckTicketModel parseJSON(String result) {
		// Stays null unless checkResponse accepts the reply and the binding line runs.
		CheckTicketModel checkModel = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				checkModel = JSON.parseObject(job.getString("info"),CheckTicketModel.class);
			} else {
				checkModel = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			// The JSONException is logged and printed, then swallowed, so the caller sees only
			// null.
			checkModel = null;
		}
		return checkModel;
	}

}
