/*
 * Binds the "info" member of a vetted reply to an AgencySupplyListVo. Unlike the agency and region
 * list parsers, failures return null, so callers must check.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.AgencySupplyListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class AgencySupplyParser extends BaseParser<AgencySupplyListVo>{

	@Override
	public AgencySupplyListVo parseJSON(String result) {
		AgencySupplyListVo vo = null;
		try {
			// checkResponse also stores the raw reply in paramerStr, though this parser reads
			// "info" directly.
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				vo = JSON.parseObject(job.getString("info"), AgencySupplyListVo.class);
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
