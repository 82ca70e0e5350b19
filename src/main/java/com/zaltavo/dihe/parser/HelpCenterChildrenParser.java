/*
 * Binds the info field of a help-center child-entry response to a HelpCenterChildrenVo once
 * checkResponse accepts it. The method returns null on rejection or when org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.HelpCenterChildrenVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * @explain 帮助中心-子类json解析
 */
public class HelpCenterChildrenParser extends BaseParser<HelpCenterChildrenVo> {
    @Override
    public HelpCenterChildrenVo parseJSON(String json) {
        HelpCenterChildrenVo helpCenterChildrenVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // org.json first isolates info, so fastjson never sees the outer envelope of the
                // response.
                JSONObject jsonObject = new JSONObject(json);
                helpCenterChildrenVo = JSON.parseObject(jsonObject.getString("info"), HelpCenterChildrenVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return helpCenterChildrenVo;
    }
}
