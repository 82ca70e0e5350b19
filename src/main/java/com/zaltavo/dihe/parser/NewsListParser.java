/*
 * Binds the "info" text of a checked response to NewsListVo via fastjson; a null check result
 * gives null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.NewsListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class NewsListParser extends BaseParser<NewsListVo> {

	@Override
	public NewsListVo parseJSON(String responseSrt) {
		NewsListVo newsListVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				// getString throws when "info" is absent, which skips the binding and returns null
				// through the catch below.
				JSONObject object = new JSONObject(responseSrt);
				newsListVo = JSON.parseObject(object.getString("info"),
						NewsListVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return newsListVo;
	}

}
