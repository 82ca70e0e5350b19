/*
 * Returns a ScanPayModel bound from the base class's getParamerStr text after checkResponse
 * returns non-null, and falls back to an empty ScanPayModel otherwise.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.ScanPayModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ScanPayParser extends BaseParser<ScanPayModel> {

	@Override
	public ScanPayModel parseJSON(String responseSrt) {
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				String info = super.getParamerStr();
				return JSON.parseObject(info, ScanPayModel.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		// Both the null-check path and the org.json error path reach this line.
		return new ScanPayModel();
	}

}
