/*
 * Turns a server reply into an AccountDetailVo: checkResponse vets the reply first, then fastjson
 * binds its "info" member.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.AccountDetailVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class AccountDetailParser extends BaseParser<AccountDetailVo>{
	@Override
	public AccountDetailVo parseJSON(String result) {
		AccountDetailVo accountdetailvo = null;
		try {
			String str = super.checkResponse(result);
			// There is no else branch, so a reply that checkResponse rejects returns null here,
			// with no fallback object.
			if(str!=null){
				JSONObject job = new JSONObject(result);
				accountdetailvo = JSON.parseObject(job.getString("info"), AccountDetailVo.class);
			}
		} catch (JSONException e) {
			KJLoger.debug(this.getClass().getSimpleName()+"--JSONException--");
			e.printStackTrace();
			accountdetailvo = null;
		}
		return accountdetailvo;
	}
}
