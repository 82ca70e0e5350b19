/*
 * Parses the "info" field of an accepted response into a WishCardTotalVo. It returns null when
 * checkResponse returns null or an org.json JSONException is thrown.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.WishCardTotalVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class WishCardTotalParser extends BaseParser<WishCardTotalVo> {

	@Override
	public WishCardTotalVo parseJSON(String jsonData) {

		WishCardTotalVo cardLatelyVo = null;
		try {

			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// A missing "info" key makes getString throw, so the catch leaves the result null.
				cardLatelyVo = JSON.parseObject(jsonObject.getString("info"),
						WishCardTotalVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return cardLatelyVo;
	}

}
