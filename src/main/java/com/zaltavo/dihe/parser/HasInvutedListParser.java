/*
 * Builds a HasInvitedModel from the string returned by getParamerStr, and reads it only after
 * checkResponse accepts the response. Otherwise, or on an org.json error, the result is null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.HasInvitedModel;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 该类将代理已邀请列表json解析成model层
 */

public class HasInvutedListParser extends BaseParser<HasInvitedModel> {
    @Override
    public HasInvitedModel parseJSON(String json) {
        HasInvitedModel model = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // The bound text comes from the base class, so json itself is used only by
                // checkResponse in this method.
                String listInfo = super.getParamerStr();
                model = JSON.parseObject(listInfo, HasInvitedModel.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return model;
    }
}
