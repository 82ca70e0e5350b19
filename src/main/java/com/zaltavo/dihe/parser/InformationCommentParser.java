/*
 * Binds the info field of a comment-page response to an InformationCommentVo once checkResponse
 * accepts it. It returns null on rejection or when org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.InformationCommentVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：评论页订单页面json解析类
 */
public class InformationCommentParser extends BaseParser<InformationCommentVo> {
    @Override
    public InformationCommentVo parseJSON(String json) {
        InformationCommentVo commentVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // Malformed text or a missing info key raises JSONException here, so commentVo
                // stays null.
                commentVo = JSON.parseObject(jsonObject.getString("info"), InformationCommentVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return commentVo;
    }
}
