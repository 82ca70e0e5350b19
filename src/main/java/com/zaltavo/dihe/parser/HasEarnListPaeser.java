/*
 * Binds the info field of the response to a HasEarnModel once checkResponse accepts it. A
 * rejection or an org.json error yields null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.HasEarnModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 该类将代理已获得收益列表的json解析成Model层
 */

public class HasEarnListPaeser extends BaseParser<HasEarnModel> {
    @Override
    public HasEarnModel parseJSON(String json) {
        HasEarnModel model = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // The info value is handed to fastjson as text in one call, so the model holds
                // only what sits under info.
                String listInfo = jsonObject.getString("info");
                model = JSON.parseObject(listInfo, HasEarnModel.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return model;
    }

}
