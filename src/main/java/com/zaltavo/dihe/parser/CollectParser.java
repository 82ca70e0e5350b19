/*
 * Binds the entire reply to a CollectVo with fastjson and does not call checkResponse. Any
 * exception, fastjson's included, gives an empty CollectVo instead.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CollectVo;

import org.kymjs.kjframe.utils.KJLoger;

public class CollectParser extends BaseParser<CollectVo> {

	@Override
	public CollectVo parseJSON(String result) {
		CollectVo collectvo = null;
		try {
			collectvo = JSON.parseObject(result, CollectVo.class);
		} catch (Exception e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			collectvo = new CollectVo();
		}
		return collectvo;
	}

}
