/*
 * Binds the info field of a feedback response to a FeedBackVo after checkResponse accepts it. A
 * rejected response or an org.json error leaves the result null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.FeedBackVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 意见反馈json解析类
 */
public class FeedBackParser extends BaseParser<FeedBackVo> {
    @Override
    public FeedBackVo parseJSON(String json) {
        FeedBackVo feedBackVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key makes getString throw, so the catch leaves feedBackVo null
                // instead of returning an empty object.
                feedBackVo = JSON.parseObject(jsonObject.getString("info"), FeedBackVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return feedBackVo;
    }
}
