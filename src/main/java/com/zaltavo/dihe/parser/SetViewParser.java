/*
 * Binds the "info" field of a checked response to SetViewModel, and returns an empty SetViewModel
 * when checkResponse returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.SetViewModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SetViewParser extends BaseParser<SetViewModel> {

	@Override
	public SetViewModel parseJSON(String responseSrt) {
		SetViewModel setViewModel = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				setViewModel = JSON.parseObject(object.getString("info"), SetViewModel.class);
			} else {
				setViewModel = new SetViewModel();
			}
		} catch (JSONException e) {
			// Unlike the null-check branch, this path leaves the result null, so callers can
			// receive either null or an empty model.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return setViewModel;
	}

}
