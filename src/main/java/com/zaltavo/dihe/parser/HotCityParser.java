/*
 * Binds the info field of a hot-city response to a HotCityListVo after checkResponse accepts it.
 * It returns null on rejection or on an org.json error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.HotCityListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：热门城市列表信息json解析
 */
public class HotCityParser extends BaseParser<HotCityListVo> {
    @Override
    public HotCityListVo parseJSON(String json) {
        HotCityListVo hotCityListVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws here, and hotCityListVo stays null.
                hotCityListVo = JSON.parseObject(jsonObject.getString("info"), HotCityListVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return hotCityListVo;
    }
}
