/*
 * Binds the info field of a search hot-keyword response to a HotKeyWordVo after checkResponse
 * accepts it. It returns null on rejection or on an org.json error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.HotKeyWordVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：搜索页热门关键词json解析
 */
public class HotKeyWordParser extends BaseParser<HotKeyWordVo> {
    @Override
    public HotKeyWordVo parseJSON(String json) {
        HotKeyWordVo hotKeyWordVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws before binding, so the method returns null.
                hotKeyWordVo = JSON.parseObject(jsonObject.getString("info"), HotKeyWordVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return hotKeyWordVo;
    }
}
