/*
 * Deserializes the whole response string straight into a SupplyMapDetailVo. There is no
 * checkResponse call and no catch, so any fastjson error reaches the caller.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.SupplyMapDetailVo;

public class SupplyMapDetaillParser extends BaseParser<SupplyMapDetailVo> {

	@Override
	public SupplyMapDetailVo parseJSON(String jsonData) {

		SupplyMapDetailVo accountDetailVo = JSON.parseObject(jsonData,
				SupplyMapDetailVo.class);
		return accountDetailVo;
	}

}
