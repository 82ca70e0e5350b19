/*
 * Reads a CommonInfoModel from the "info" member of an accepted reply. It returns null when
 * checkResponse rejects the label or org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.CommonInfoModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CommonInfoParser extends BaseParser<CommonInfoModel> {

	@Override
	public CommonInfoModel parseJSON(String result) {
		CommonInfoModel commonModel = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				commonModel = JSON.parseObject(job.getString("info"),CommonInfoModel.class);
			} else {
				// Covers null or empty replies and the init, warn and most error labels.
				commonModel = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			commonModel = null;
		}
		return commonModel;
	}

}
