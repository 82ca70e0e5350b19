/*
 * Binds the whole reply to a CommonVo with fastjson alone. checkResponse is skipped, so paramerStr
 * is not updated.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CommonVo;

public class ChangePasswordParser extends BaseParser<CommonVo>{

	@Override
	public CommonVo parseJSON(String result) {
		CommonVo vo = JSON.parseObject(result, CommonVo.class);
		return vo;
	}

}
