/*
 * Binds the info field of an agree/disagree count response to an InformationLikeMode. The result
 * is null when checkResponse rejects the response or an org.json error is caught.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.InformationLikeMode;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 点同和点踩计数
 */
public class InformationLikeParser extends BaseParser<InformationLikeMode> {
    @Override
    public InformationLikeMode parseJSON(String json) {
        InformationLikeMode informationLikeMode = null;
        try {
            // 判断json是否通过，通过后才会做解析
            if (super.checkResponse(json) != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key makes getString throw, so the catch returns null instead of a
                // partly filled object.
                informationLikeMode = JSON.parseObject(jsonObject.getString("info"), InformationLikeMode.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return informationLikeMode;
    }
}
