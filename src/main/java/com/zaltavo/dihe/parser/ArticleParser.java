/*
 * Produces an ArticleListVo from the "info" member of a reply. A reply that checkResponse rejects,
 * or an org.json error, yields an empty ArticleListVo.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ArticleListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class ArticleParser extends BaseParser<ArticleListVo>{

	@Override
	public ArticleListVo parseJSON(String result) {
		ArticleListVo articlelistvo = null;
		try {
			String str = super.checkResponse(result);
			// A reply passes if its label is not init, warn or error, or if it is an error whose
			// name is one of the StaticConst values.
			if(str!=null){
				JSONObject job = new JSONObject(result);
				articlelistvo = JSON.parseObject(job.getString("info"), ArticleListVo.class);
			} else {
				articlelistvo = new ArticleListVo();
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			articlelistvo = new ArticleListVo();
		}
		return articlelistvo;
	}

}
