/*
 * Binds the info field of the response to a ForgetPwdGetTicketVo once checkResponse accepts it. It
 * returns null on rejection or on an org.json error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ForgetPwdGetTicketVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：忘记密码第一步验证码解析json
 */
public class ForgetPwdCheckTicketParser extends BaseParser<ForgetPwdGetTicketVo> {
    @Override
    public ForgetPwdGetTicketVo parseJSON(String json) {
        ForgetPwdGetTicketVo forgetPwdGetTicket = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // Only the info payload is passed to fastjson, so other top-level keys of the
                // response are not copied into the result.
                forgetPwdGetTicket = JSON.parseObject(jsonObject.getString("info"), ForgetPwdGetTicketVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return forgetPwdGetTicket;
    }
}
