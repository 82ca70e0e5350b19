/*
 * Parses the "info" field of an accepted response into a SupplyTagsVo. It returns a fresh empty
 * SupplyTagsVo instead of null when the response is rejected or a JSONException is thrown.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyTagsVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/***
 * 闲置用品---标签
 * 
 *
 */
public class SupplyTagsParser extends BaseParser<SupplyTagsVo> {

	@Override
	public SupplyTagsVo parseJSON(String jsonData) {
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// This returns straight from the try, so the fallback below runs only when this
				// line is not reached.
				return JSON.parseObject(jsonObject.getString("info"),
						SupplyTagsVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return new SupplyTagsVo();
	}
}
