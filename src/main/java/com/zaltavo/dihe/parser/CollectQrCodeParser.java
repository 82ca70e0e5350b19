/*
 * Builds a CollectQrCodeVo from paramerStr once checkResponse accepts the reply. Rejected replies
 * and org.json JSONExceptions return an empty CollectQrCodeVo.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CollectQrCodeVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CollectQrCodeParser extends BaseParser<CollectQrCodeVo>{

	@Override
	public CollectQrCodeVo parseJSON(String result) {
		CollectQrCodeVo vo = null;
		try {
			String s = super.checkResponse(result);
			if(s!=null){
				new JSONObject(result);
				// When "info" was shorter than three characters, this binds the brief, label and
				// name that checkResponse packed into paramerStr.
				vo = JSON.parseObject(super.getParamerStr(), CollectQrCodeVo.class);
			} else {
				vo = new CollectQrCodeVo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			vo = new CollectQrCodeVo();
		}
		return vo;
	}

}
