/*
 * Binds the info field of a comment response to a FristCommentModel. It returns null when
 * checkResponse rejects the response or an org.json error is caught.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.FristCommentModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 评论解析，1级回复的id
 *
 */
public class FristCommentParser extends BaseParser<FristCommentModel> {
    @Override
    public FristCommentModel parseJSON(String json) {
        FristCommentModel model = null;
        try {
            // 判断json是否通过，通过后才会做解析
            if (super.checkResponse(json) != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws here, which skips the binding and leaves model null.
                String s = jsonObject.getString("info");
                model = JSON.parseObject(s, FristCommentModel.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return model;
    }
}
