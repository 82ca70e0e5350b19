/*
 * Maps the "info" field of an accepted response onto a WishCardDetailVo. It returns null when
 * checkResponse returns null or when org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.WishCardDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 明细
 * 
 *
 */
public class WishCardDetailParser extends BaseParser<WishCardDetailVo> {

	@Override
	public WishCardDetailVo parseJSON(String jsonData) {
		WishCardDetailVo detailVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// A response without an "info" key throws JSONException here, so null is returned.
				detailVo = JSON.parseObject(jsonObject.getString("info"),
						WishCardDetailVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return detailVo;
	}

}
