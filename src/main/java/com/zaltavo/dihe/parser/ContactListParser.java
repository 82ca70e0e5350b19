/*
 * Parses the contact-list response into a ContactListVo. It returns null when checkResponse
 * rejects the response or an org.json error is caught.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.ContactListVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 通讯列表解析
 */
public class ContactListParser extends BaseParser<ContactListVo> {
    @Override
    public ContactListVo parseJSON(String json) {
        ContactListVo contactListVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // The text bound here comes from getParamerStr rather than from json, and it is
                // read only after checkResponse has returned non-null.
                contactListVo = JSON.parseObject(super.getParamerStr(), ContactListVo.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return contactListVo;
    }
}
