/*
 * Binds the info field of an order-creation response to an OrderAndCartModel after checkResponse
 * accepts it. The result is null when the check fails or org.json reports an error.
 */
package com.zaltavo.dihe.parser;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.model.OrderAndCartModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 类描述： 创建订单接口解析
 */
public class CreateOrderParser extends BaseParser<OrderAndCartModel> {
    @Override
    public OrderAndCartModel parseJSON(String json) {
        OrderAndCartModel orderAndCartModel = null;
        try {
            String s = super.checkResponse(json);
            if (s != null) {
                // Malformed text or a missing info key throws JSONException here, so the method
                // returns null rather than a partly filled model.
                JSONObject jsonObject = new JSONObject(json);
                orderAndCartModel = JSON.parseObject(jsonObject.getString("info"), OrderAndCartModel.class);
            }
        } catch (JSONException e) {
            KJLoger.debug(getClass().getSimpleName() + "--JSONException--");
            e.printStackTrace();
        }
        return orderAndCartModel;
    }
}
