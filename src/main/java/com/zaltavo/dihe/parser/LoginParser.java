/*
 * Binds the info field of a login response to a LoginInfoVo after checkResponse accepts it. The
 * result is null when the check rejects it or org.json throws.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.LoginInfoVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 登陆信息解析
 */
public class LoginParser extends BaseParser<LoginInfoVo> {
    @Override
    public LoginInfoVo parseJSON(String json) {
        LoginInfoVo loginInfo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // Malformed text or a missing info key raises JSONException, so loginInfo stays
                // null.
                loginInfo = JSON.parseObject(jsonObject.getString("info"), LoginInfoVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return loginInfo;
    }
}
