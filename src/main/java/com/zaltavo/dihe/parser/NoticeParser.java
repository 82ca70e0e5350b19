/*
 * Parses the "info" field of a response into NoticeVo with fastjson once checkResponse returns
 * non-null; otherwise it returns null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.NoticeVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class NoticeParser extends BaseParser<NoticeVo> {

	@Override
	public NoticeVo parseJSON(String responseSrt) {
		NoticeVo noticeVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				noticeVo = JSON.parseObject(object.getString("info"),
						NoticeVo.class);
			}
		} catch (JSONException e) {
			// The log uses the runtime class name, so a subclass reports its own name; the method
			// then returns null.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return noticeVo;
	}

}
