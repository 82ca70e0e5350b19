/*
 * Builds a CartListNumVo from the text checkResponse leaves in paramerStr. It gives an empty
 * CartListNumVo when the reply is rejected or org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CartListNumVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CartNumListParser extends BaseParser<CartListNumVo>{

	@Override
	public CartListNumVo parseJSON(String result) {
		CartListNumVo listnumvo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				new JSONObject(result);
				// paramerStr holds the whole reply, or CommonVo JSON of brief, label and name when
				// "info" was shorter than three characters.
				listnumvo = JSON.parseObject(super.getParamerStr(), CartListNumVo.class);
			} else {
				listnumvo = new CartListNumVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			listnumvo = new CartListNumVo();
		}
		return listnumvo;
	}

}
