/*
 * Maps the "info" field of a checked response onto SubjectVo, and falls back to a new, empty
 * SubjectVo when the check returns null or org.json fails.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SubjectVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SubjectMainParser extends BaseParser<SubjectVo> {

	@Override
	public SubjectVo parseJSON(String responseSrt) {
		SubjectVo subjectVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				subjectVo = JSON.parseObject(object.getString("info"), SubjectVo.class);
			} else {
				subjectVo = new SubjectVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
			// Callers therefore get an object here instead of null.
			subjectVo = new SubjectVo();
		}

		return subjectVo;
	}

}
