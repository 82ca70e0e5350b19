/*
 * Maps the "info" field of a checked response onto SubjectDetailVo, and returns an empty
 * SubjectDetailVo both when the check returns null and when org.json fails.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SubjectDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class SubjectDetailParser extends BaseParser<SubjectDetailVo> {

	@Override
	public SubjectDetailVo parseJSON(String responseSrt) {
		SubjectDetailVo subjectVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				// A missing "info" key throws here and is handled by the catch.
				subjectVo = JSON.parseObject(object.getString("info"), SubjectDetailVo.class);
			} else {
				subjectVo = new SubjectDetailVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
			subjectVo = new SubjectDetailVo();
		}

		return subjectVo;
	}

}
