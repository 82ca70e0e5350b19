/*
 * Binds the whole response, not an info field, to a MyNoticeVo once checkResponse accepts it. A
 * rejection or an org.json error gives a fresh empty MyNoticeVo instead of null.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.vo.MyNoticeVo;

import org.json.JSONException;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述：我的圈子的解析类
 */
public class MyNoticeParser extends BaseParser<MyNoticeVo> {
    @Override
    public MyNoticeVo parseJSON(String json) {
        MyNoticeVo myNoticeVo = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // The full text is bound here, so the object's fields come from the top-level
                // keys.
                myNoticeVo = JSON.parseObject(json, MyNoticeVo.class);
            } else {
                myNoticeVo = new MyNoticeVo();
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
            myNoticeVo = new MyNoticeVo();
        }
        return myNoticeVo;
    }
}
