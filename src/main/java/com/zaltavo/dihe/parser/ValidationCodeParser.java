/*
 * Deserializes the whole response into a ValidationCodeVo without calling checkResponse.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ValidationCodeVo;

import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

public class ValidationCodeParser extends BaseParser<ValidationCodeVo> {

	@Override
	public ValidationCodeVo parseJSON(String jsonData) {

		ValidationCodeVo vo = null;
		try {
			// Null or empty input returns null. Any exception thrown while parsing is logged and
			// also gives null.
			if (!StringUtils.isEmpty(jsonData)) {
				vo =JSON.parseObject(jsonData,ValidationCodeVo.class);			}
		} catch (Exception e) {
			KJLoger.debug(this.getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}
		return vo;
	}

}
