/*
 * Binds the info field of a message-list response to a MessageListVo. A rejected response or an
 * org.json error returns a fresh empty MessageListVo instead of null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.MessageListVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 消息列表json解析类
 */
public class MessageParser extends BaseParser<MessageListVo> {

    @Override
    public MessageListVo parseJSON(String json) {
        MessageListVo messageVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                JSONObject jsonObject = new JSONObject(json);
                // A missing info key throws here and lands in the catch, which builds the empty
                // fallback.
                messageVo = JSON.parseObject(jsonObject.getString("info"), MessageListVo.class);
            } else {
                messageVo = new MessageListVo();
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
            // The catch gives the same empty object as a rejected response above.
            messageVo = new MessageListVo();
        }
        return messageVo;
    }
}
