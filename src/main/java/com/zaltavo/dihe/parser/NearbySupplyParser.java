/*
 * Turns a server response into a NearbySupplyVo: once checkResponse returns non-null, the "info"
 * field is read as text and bound with fastjson.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.NearbySupplyVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class NearbySupplyParser extends BaseParser<NearbySupplyVo> {

	@Override
	public NearbySupplyVo parseJSON(String responseSrt) {
		NearbySupplyVo nearbySupplyVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				JSONObject object = new JSONObject(responseSrt);
				nearbySupplyVo = JSON.parseObject(object.getString("info"),
						NearbySupplyVo.class);
			}
		} catch (JSONException | com.alibaba.fastjson.JSONException e) {
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
			// Both org.json and fastjson exceptions end here, so a missing "info" key or a
			// malformed payload yields null.
			nearbySupplyVo = null;
		}

		return nearbySupplyVo;
	}

}
