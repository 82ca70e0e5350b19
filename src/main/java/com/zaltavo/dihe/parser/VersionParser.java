/*
 * Reads the "info" field of an accepted response into a VersionVo. It yields null when
 * checkResponse returns null or org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.VersionVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class VersionParser extends BaseParser<VersionVo> {

	@Override
	public VersionVo parseJSON(String jsonData) {
		
		VersionVo versionVo=null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// A missing "info" key throws JSONException, which results in null.
				versionVo=JSON.parseObject(jsonObject.getString("info"), VersionVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return versionVo;
	}

}
