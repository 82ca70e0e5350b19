/*
 * Reads the "info" field of an accepted response into a WalletDetailVo. It returns null when
 * checkResponse returns null or a JSONException is thrown.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.WalletDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class WalletDetailParser extends BaseParser<WalletDetailVo> {

	@Override
	public WalletDetailVo parseJSON(String jsonData) {
		WalletDetailVo detailVo = null;
		try {
			if (super.checkResponse(jsonData) != null) {
				JSONObject jsonObject = new JSONObject(jsonData);
				// Only the "info" value reaches fastjson; any other top-level keys are ignored.
				detailVo = JSON.parseObject(jsonObject.getString("info"),
						WalletDetailVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return detailVo;
	}

}
