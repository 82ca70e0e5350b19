/*
 * Binds the entire response, not just "info", to RefundRecordVo once checkResponse returns
 * non-null, so its fields are matched against the top-level keys.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.RefundRecordVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

public class RefundRecordParser extends BaseParser<RefundRecordVo> {

	@Override
	public RefundRecordVo parseJSON(String responseSrt) {
		RefundRecordVo refundRecordVo = null;
		try {
			if (super.checkResponse(responseSrt) != null) {
				refundRecordVo = JSON
						.parseObject(responseSrt, RefundRecordVo.class);
			}
		} catch (JSONException e) {
			// The result stays null after the error is logged.
			KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
			e.printStackTrace();
		}

		return refundRecordVo;
	}

}
