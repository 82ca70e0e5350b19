/*
 * Parses the configuration response into a ConfigAllVo. When checkResponse rejects the response or
 * an org.json error is caught, it returns a fresh empty ConfigAllVo instead of null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ConfigAllVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：配置数据json解析类
 */
public class ConfigDataParser extends BaseParser<ConfigAllVo> {
    @Override
    public ConfigAllVo parseJSON(String json) {
        // Logs the raw text before the check, so rejected configuration responses reach the debug
        // log too.
        KJLoger.debug("调试001:" + json);
        ConfigAllVo configVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                configVo = JSON.parseObject(json, ConfigAllVo.class);
            } else {
                // A rejected response gives the same empty object as a caught error below.
                configVo = new ConfigAllVo();
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
            configVo = new ConfigAllVo();
        }
        return configVo;
    }
}
