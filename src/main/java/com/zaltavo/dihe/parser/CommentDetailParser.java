/*
 * Binds the "info" member of a reply that checkResponse accepts to a CommentDetailVo. A rejected
 * reply or an org.json exception results in null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CommentDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class CommentDetailParser extends BaseParser<CommentDetailVo>{

	@Override
	public CommentDetailVo parseJSON(String result) {
		CommentDetailVo vo = null;
		try {
			String str = super.checkResponse(result);
			if(str != null){
				JSONObject job = new JSONObject(result);
				// A fastjson failure here is not an org.json JSONException, so it is not caught.
				vo = JSON.parseObject(job.getString("info"), CommentDetailVo.class);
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
