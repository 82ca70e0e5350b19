/*
 * Holds one payment id plus two sets of third-party payment parameters, one as a structured model
 * and one as a single string.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ParamWXSDKMapModel;

import java.io.Serializable;

public class ThirdPayInfoVo implements Serializable {

    private String paymentId;
    /**
     * A structured model, unlike the string field below, so reading each field needs different
     * handling.
     */
    private ParamWXSDKMapModel paramWXSDKMap;
    /**
     * Kept as one unparsed string, and nothing here splits or checks it.
     */
    private String paramAliPaySDKMap;


    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public ParamWXSDKMapModel getParamWXSDKMap() {
        return paramWXSDKMap;
    }

    public void setParamWXSDKMap(ParamWXSDKMapModel paramWXSDKMap) {
        this.paramWXSDKMap = paramWXSDKMap;
    }

    public String getParamAliPaySDKMap() {
        return paramAliPaySDKMap;
    }

    public void setParamAliPaySDKMap(String paramAliPaySDKMap) {
        this.paramAliPaySDKMap = paramAliPaySDKMap;
    }
}
