/*
 * Binds the info field of a like-count response to an InformationCount after checkResponse accepts
 * it. A rejection or an org.json error leaves the result null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.InformationCount;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：评论页订单页面点赞json解析
 */
public class InformationCountParser extends BaseParser<InformationCount> {
    @Override
    public InformationCount parseJSON(String json) {
        InformationCount informationCount = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws JSONException before binding, so the caller receives
                // null.
                informationCount = JSON.parseObject(jsonObject.getString("info"), InformationCount.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return informationCount;
    }

}
