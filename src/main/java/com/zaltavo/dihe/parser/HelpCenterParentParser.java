/*
 * Binds the info field of a help-center parent-entry response to a HelpCenterParentVo after
 * checkResponse accepts it. A rejection or an org.json error leaves the result null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.HelpCenterParentVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * @explain 帮助中心-父类json解析
 */
public class HelpCenterParentParser extends BaseParser<HelpCenterParentVo> {
    @Override
    public HelpCenterParentVo parseJSON(String json) {
        HelpCenterParentVo helpCenterParentVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // If info is missing, getString throws JSONException and the caller receives null.
                JSONObject jsonObject = new JSONObject(json);
                helpCenterParentVo = JSON.parseObject(jsonObject.getString("info"), HelpCenterParentVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return helpCenterParentVo;
    }
}
