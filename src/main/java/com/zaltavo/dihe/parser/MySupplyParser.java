/*
 * Binds the info field of a supply-list response to a MySupplyListVo after checkResponse accepts
 * it. It returns null on rejection or when org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.MySupplyListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：供货列表
 */
public class MySupplyParser extends BaseParser<MySupplyListVo> {
    @Override
    public MySupplyListVo parseJSON(String json) {
        MySupplyListVo mySupplyListVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws before binding, so mySupplyListVo stays null.
                mySupplyListVo = JSON.parseObject(jsonObject.getString("info"), MySupplyListVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return mySupplyListVo;
    }

}
