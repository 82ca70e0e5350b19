/*
 * Binds a checked response's "info" text to NoticeNumVo, producing null when checkResponse returns
 * null or the envelope cannot be read.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.NoticeNumVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class NoticeNumParser extends BaseParser<NoticeNumVo> {

	@Override
	public NoticeNumVo parseJSON(String responseSrt) {
		NoticeNumVo noticeNumVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				// The whole response is parsed again with org.json only to pull "info" out as a
				// string for fastjson.
				JSONObject object = new JSONObject(responseSrt);
				noticeNumVo = JSON.parseObject(object.getString("info"),
						NoticeNumVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return noticeNumVo;
	}

}
