/*
 * Reads the "info" member of a reply into an AgencyListVo. Rejected replies and org.json errors
 * give an empty AgencyListVo rather than null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.AgencyListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class AgencyParser extends BaseParser<AgencyListVo> {

	@Override
	public AgencyListVo parseJSON(String result) {
		AgencyListVo vo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				// The reply is parsed again here because checkResponse keeps its JSONObject local.
				JSONObject job = new JSONObject(result);
				vo = JSON.parseObject(job.getString("info"), AgencyListVo.class);
			}else {
				vo = new AgencyListVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			vo = new AgencyListVo();
		}
		return vo;
	}

}
