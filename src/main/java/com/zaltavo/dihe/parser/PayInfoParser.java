package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ThirdPayVo;

public class PayInfoParser extends BaseParser<ThirdPayVo> {

	@Override
	public ThirdPayVo parseJSON(String responseSrt) {
		ThirdPayVo payVo = null;

		// Parses the whole response without checkResponse and without catching fastjson errors.
		payVo = JSON.parseObject(responseSrt, ThirdPayVo.class);
		return payVo;
	}

}
