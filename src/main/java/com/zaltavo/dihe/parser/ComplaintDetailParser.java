/*
 * Maps the "info" member of a reply that checkResponse accepts to a ComplaintDetailVo. Rejected
 * replies and JSONException cases return null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ComplaintDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ComplaintDetailParser extends BaseParser<ComplaintDetailVo>{

	@Override
	public ComplaintDetailVo parseJSON(String result) {
		ComplaintDetailVo vo = null;
		try {
			String str = super.checkResponse(result);
			// For example, a reply labelled "warn" makes checkResponse return null, so this method
			// returns null without reading "info".
			if(str!=null){
				JSONObject job = new JSONObject(result);
				vo = JSON.parseObject(job.getString("info"), ComplaintDetailVo.class);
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
