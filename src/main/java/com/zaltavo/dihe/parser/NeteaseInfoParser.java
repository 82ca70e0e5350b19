/*
 * Reads the "info" field of a response that checkResponse returns non-null for, and binds it to
 * NeteaseInfo with fastjson; a null check result gives null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.NeteaseInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class NeteaseInfoParser extends BaseParser<NeteaseInfo> {

	@Override
	public NeteaseInfo parseJSON(String responseSrt) {
		NeteaseInfo neteaseInfo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				neteaseInfo = JSON.parseObject(object.getString("info"),
						NeteaseInfo.class);
			}
		} catch (JSONException e) {
			// A missing "info" key raises org.json's JSONException and lands here, leaving the
			// result null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return neteaseInfo;
	}

}
