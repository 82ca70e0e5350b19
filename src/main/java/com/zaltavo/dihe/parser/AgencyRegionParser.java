/*
 * Converts the "info" member of a reply into an AgencyRegionListVo. It substitutes an empty
 * AgencyRegionListVo when checkResponse returns null or a JSONException occurs.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.AgencyRegionListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class AgencyRegionParser extends BaseParser<AgencyRegionListVo> {

	@Override
	public AgencyRegionListVo parseJSON(String result) {
		AgencyRegionListVo vo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				// Only org.json's JSONException is caught. A fastjson failure while binding "info"
				// is a different exception type and leaves this method.
				vo = JSON.parseObject(job.getString("info"),AgencyRegionListVo.class);
			} else {
				vo = new AgencyRegionListVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			vo = new AgencyRegionListVo();
		}
		return vo;
	}

}
