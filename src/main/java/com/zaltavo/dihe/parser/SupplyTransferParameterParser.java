/*
 * Parses the "info" field of an accepted response into a SupplyTransferParameterVo. It returns
 * null when checkResponse returns null or org.json throws a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyTransferParameterVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 闲置用品转让---参数设置
 * 
 *
 */
public class SupplyTransferParameterParser extends BaseParser<SupplyTransferParameterVo> {

	@Override
	public SupplyTransferParameterVo parseJSON(String jsonData) {
		SupplyTransferParameterVo transferParameterVo=null;
		try {
			if(super.checkResponse(jsonData)!=null){
				 JSONObject jsonObject=new JSONObject(jsonData);
				 // getString throws JSONException when "info" is absent; the catch below then
				 // leaves the result null.
				 transferParameterVo=JSON.parseObject(jsonObject.getString("info"),SupplyTransferParameterVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
		}
		return transferParameterVo;
	}
}
