/*
 * Converts the "info" field of an accepted response into a WishCarLatListModel. The result is null
 * whenever checkResponse returns null or org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.WishCarLatListModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 我的心愿卡最新一条;
 * 
 *
 */
public class WishUserCarLaterPareser extends BaseParser<WishCarLatListModel> {

	@Override
	public WishCarLatListModel parseJSON(String jsonData) {
		WishCarLatListModel recordVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// Only "info" is deserialized; a response lacking that key throws JSONException
				// and yields null.
				recordVo = JSON.parseObject(jsonObject.getString("info"),
						WishCarLatListModel.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return recordVo;
	}

}
