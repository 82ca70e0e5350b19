/*
 * Builds an AgencyDetailVo from a server reply. A rejected reply or an org.json failure yields an
 * empty AgencyDetailVo instead of null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.AgencyDetailVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class AgencyDetailParser extends BaseParser<AgencyDetailVo>{

	@Override
	public AgencyDetailVo parseJSON(String result) {
		AgencyDetailVo vo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				// Unlike most parsers here, this binds the whole reply to the VO, not its "info"
				// member.
				vo = JSON.parseObject(result,AgencyDetailVo.class);
			} else {
				vo = new AgencyDetailVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			vo = new AgencyDetailVo();
		}
		return vo;
	}

}
