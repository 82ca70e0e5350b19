/*
 * Binds paramerStr to a CommonVo once checkResponse accepts the reply. It gives null otherwise, or
 * after a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CommonVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class CommonParser extends BaseParser<CommonVo> {

	@Override
	public CommonVo parseJSON(String result) {
		CommonVo commonvo = null;
		try {
			String str = super.checkResponse(result);
			if(str!=null){
				// For "info":"" the bound text is the rebuilt brief, label and name JSON; for a
				// longer "info" it is the raw reply.
				commonvo = JSON.parseObject(super.getParamerStr(), CommonVo.class);
			} else {
				commonvo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			commonvo = null;
		}
		return commonvo;
	}

}
