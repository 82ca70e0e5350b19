/*
 * Produces a ColumnVo from the "info" object of an accepted reply, then fills its content list
 * separately from "content". It returns null when the reply is rejected, "info" is empty, or
 * org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.ColumnContentModel;
import com.zaltavo.dihe.vo.ColumnVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

import java.util.List;

public class ColumnParser extends BaseParser<ColumnVo> {

	@Override
	public ColumnVo parseJSON(String result) {
		ColumnVo vo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				if(StringUtils.isEmpty(job.getString("info"))){
					vo = null;
				} else {
					vo = JSON.parseObject(job.getString("info"), ColumnVo.class);
					// getJSONObject throws JSONException when "info" is not an object, so such a
					// reply yields null.
					String s = job.getJSONObject("info").getString("content");
					// "content" is read as text and parsed as a JSON array of ColumnContentModel.
					List<ColumnContentModel> media = JSON.parseArray(s, ColumnContentModel.class);
					vo.setContentStr(media);
				}
			} else {
				vo = null;
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}

}
