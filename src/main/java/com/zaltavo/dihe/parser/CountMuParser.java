/*
 * Takes the info object out of a count response and binds it to a CountMuVo. A rejected response
 * or an org.json error yields an empty CountMuVo rather than null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.CountMuVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：获取条数解析类
 */
public class CountMuParser extends BaseParser<CountMuVo> {
    @Override
    public CountMuVo parseJSON(String json) {
        CountMuVo countMuVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // new JSONObject throws on malformed text and getString throws when info is
                // absent. Both land in the catch and its empty fallback.
                JSONObject jsonObject = new JSONObject(json);
                countMuVo = JSON.parseObject(jsonObject.getString("info"), CountMuVo.class);
            } else {
                countMuVo = new CountMuVo();
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
            countMuVo = new CountMuVo();
        }
        return countMuVo;

    }
}
