/*
 * Parses the "info" field of an accepted response into a ToolsTagsVo. It returns null when
 * checkResponse returns null or a JSONException is thrown.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ToolsTagsVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ToolsTagsParser extends BaseParser<ToolsTagsVo> {

	@Override
	public ToolsTagsVo parseJSON(String jsonData) {
		ToolsTagsVo toolsTagsVo=null;
		try {
			if(super.checkResponse(jsonData)!=null){
				JSONObject jsonObject=new JSONObject(jsonData);
				// getString also throws when "info" is missing, which leaves the result null.
				toolsTagsVo=JSON.parseObject(jsonObject.getString("info"), ToolsTagsVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
		}
		return toolsTagsVo;
	}
}
