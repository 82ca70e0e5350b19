/*
 * Turns a response string into a SupplyDetailServiceListVo, returning null when checkResponse
 * returns null or org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyDetailServiceListVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class SupplyDetailServiceParser extends BaseParser<SupplyDetailServiceListVo>{

	@Override
	public SupplyDetailServiceListVo parseJSON(String jsonData) {
		SupplyDetailServiceListVo detailServiceListVo=null;
		try {
			if(super.checkResponse(jsonData)!=null){
				// Unlike the other parsers, this reads the object from the inherited
				// getParamerStr() text rather than from jsonData or its "info" field, and only
				// after checkResponse has accepted the response.
				detailServiceListVo= JSON.parseObject(super.getParamerStr(), SupplyDetailServiceListVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
		}
		return detailServiceListVo;
	}

}
