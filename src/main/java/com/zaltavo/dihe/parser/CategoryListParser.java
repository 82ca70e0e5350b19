/*
 * Converts the "info" member of a reply that checkResponse accepts into a CategoryListVo. It
 * returns null on a rejected reply or a JSONException.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CategoryListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CategoryListParser extends BaseParser<CategoryListVo>{

	@Override
	public CategoryListVo parseJSON(String result) {
		CategoryListVo categorylistvo = null;
		try {
			// This call must run first: it throws JSONException for a reply without "label", and
			// the catch below turns that into null.
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				categorylistvo = JSON.parseObject(job.getString("info"), CategoryListVo.class);
			} else {
				categorylistvo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			categorylistvo = null;
		}
		return categorylistvo;
	}

}
