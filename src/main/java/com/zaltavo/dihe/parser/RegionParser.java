/*
 * Produces a RegionVo from the "info" field of a checked response, and substitutes an empty
 * RegionVo when the check returns null, "info" is empty, or org.json fails.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.RegionVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class RegionParser extends BaseParser<RegionVo> {

	@Override
	public RegionVo parseJSON(String responseSrt) {
		RegionVo regionVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				// Example: "info":"" yields new RegionVo() instead of handing an empty string to
				// fastjson.
				if (StringUtils.isEmpty(object.getString("info"))) {
					regionVo = new RegionVo();
				} else {
					regionVo = JSON.parseObject(object.getString("info"), RegionVo.class);
				}
			} else {
				regionVo = new RegionVo();
			}
		} catch (JSONException e) {
			regionVo = new RegionVo();
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return regionVo;
	}

}
