/*
 * Turns a complaint-list response into a ComplaintOrderListVo once checkResponse accepts it. The
 * caller gets null when the check rejects the response or an org.json error is caught.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ComplaintOrderListVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 解析申诉列表的信息
 */
public class ComplaintOrderParser extends BaseParser<ComplaintOrderListVo> {
    @Override
    public ComplaintOrderListVo parseJSON(String json) {
        ComplaintOrderListVo vo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // The full response text is bound here, not an info field, so the result's fields
                // come from the top-level keys.
                vo = JSON.parseObject(json, ComplaintOrderListVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return vo;
    }


}
