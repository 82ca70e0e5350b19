/*
 * Binds the info field of a customer-service id response to a KFAccessIdVo after checkResponse
 * accepts it. A rejection or an org.json error yields null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.KFAccessIdVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：该类为客服的id的解析类
 */
public class KFAccessIdParser extends BaseParser<KFAccessIdVo> {
    @Override
    public KFAccessIdVo parseJSON(String json) {
        KFAccessIdVo kfAccessIdVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws JSONException here, so kfAccessIdVo stays null.
                kfAccessIdVo = JSON.parseObject(jsonObject.getString("info"), KFAccessIdVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return kfAccessIdVo;
    }
}
