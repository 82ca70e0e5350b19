/*
 * Binds the info field of the response to a LandCommentVo once checkResponse accepts it. It
 * returns null on rejection or on an org.json error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.LandCommentVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

public class LandCommentParser extends BaseParser<LandCommentVo> {
    @Override
    public LandCommentVo parseJSON(String json) {
        LandCommentVo data = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // Malformed text or a missing info key throws before binding, leaving data null.
                data = JSON.parseObject(jsonObject.getString("info"), LandCommentVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return data;
    }
}
