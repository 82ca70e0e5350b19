/*
 * Binds the info field of the response to an InvitelinkModel once checkResponse accepts it. It
 * returns null on rejection or on an org.json error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.InvitelinkModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 将代理邀请列表中的邀请链接解析成model层
 *
 */

public class InvitelinkParser extends BaseParser<InvitelinkModel> {
    @Override
    public InvitelinkModel parseJSON(String json) {
        InvitelinkModel model = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // Only the info payload reaches fastjson, and a missing info key throws and leaves
                // model null.
                model = JSON.parseObject(jsonObject.getString("info"), InvitelinkModel.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return model;
    }
}
