/*
 * Holds one wallet movement as a serializable bean: its id, time, action and payment method names,
 * the amounts in and out and the account total. Every field is a String with a plain getter and
 * setter, so nothing here checks or formats the values.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A movement of the wallet (DiheBao).
 */
public class StreamModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * streamId is the only key the bean holds for telling movements apart.
     */
    private String streamId;
    private String streamTime;
    private String actionTypeName;
    private String paymentMethodName;
    /**
     * inputNum, outputNum and accountTotal are Strings, so any sum or comparison must parse them
     * first.
     */
    private String inputNum;
    private String outputNum;
    private String accountTotal;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamTime() {
        return streamTime;
    }

    public void setStreamTime(String streamTime) {
        this.streamTime = streamTime;
    }

    public String getActionTypeName() {
        return actionTypeName;
    }

    public void setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getInputNum() {
        return inputNum;
    }

    public void setInputNum(String inputNum) {
        this.inputNum = inputNum;
    }

    public String getOutputNum() {
        return outputNum;
    }

    public void setOutputNum(String outputNum) {
        this.outputNum = outputNum;
    }

    public String getAccountTotal() {
        return accountTotal;
    }

    public void setAccountTotal(String accountTotal) {
        this.accountTotal = accountTotal;
    }
}
