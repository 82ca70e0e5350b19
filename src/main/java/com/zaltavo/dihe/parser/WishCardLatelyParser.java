/*
 * Parses the "info" field of an accepted response into a WishCardLatelyVo. It returns null when
 * checkResponse returns null or when either JSON library throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.zaltavo.dihe.vo.WishCardLatelyVo;

import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 查询券列表中的，最新一条信息
 * 
 *
 */
public class WishCardLatelyParser extends BaseParser<WishCardLatelyVo> {

	@Override
	public WishCardLatelyVo parseJSON(String jsonData) {

		WishCardLatelyVo cardLatelyVo = null;
		try {

			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// The inner catch handles fastjson's JSONException from this conversion; it prints
				// the trace and falls through to return null.
				try {
					cardLatelyVo = JSON.parseObject(
							jsonObject.getString("info"),
							WishCardLatelyVo.class);
					return cardLatelyVo;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (org.json.JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return cardLatelyVo;
	}

}
