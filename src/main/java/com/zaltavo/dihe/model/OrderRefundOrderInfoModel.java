/*
 * Describes a refund order as a flat Serializable bean of strings: buyer and seller, the amount,
 * when the refund happened and why, and the order's status and type. Each field is set and read
 * independently, so values arrive and leave unchanged, with no parsing of amount or refundTime and
 * no syncing of code/name pairs. It shares field names such as orderCode, tradeOrderId and
 * userRemark with OrderAndCartModel but has no type link to it, so moving data between them means
 * copying field by field. No serialVersionUID is declared, so the runtime derives one from the
 * class shape.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class OrderRefundOrderInfoModel implements Serializable {
    private String tradeOrderId;
    private String orderTypeCode;
    private String sellerName;
    private String buyerId;
    private String buyerName;
    /**
     * refundTime is plain text with no format enforced, so ordering refunds by time requires
     * parsing it first.
     */
    private String refundTime;
    /**
     * amount is text, so "100" and "100.00" stay distinct strings and must be parsed before any
     * numeric comparison.
     */
    private String amount;
    /**
     * hasServed is a string flag, not a boolean, so callers compare it to the producer's exact
     * value; null means it was never set.
     */
    private String hasServed;
    /**
     * refundReasonName and refundReasonCode are stored separately, with the code declared further
     * down; updating one leaves the other as it was.
     */
    private String refundReasonName;
    private String orderStatusName;
    private String orderStatusCode;
    private String sellerId;
    private String refundReasonCode;
    private String orderDesc;
    private String orderCode;
    private String orderTypeName;
    private String userRemark;

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getRefundReasonCode() {
        return refundReasonCode;
    }

    public void setRefundReasonCode(String refundReasonCode) {
        this.refundReasonCode = refundReasonCode;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHasServed() {
        return hasServed;
    }

    public void setHasServed(String hasServed) {
        this.hasServed = hasServed;
    }

    public String getRefundReasonName() {
        return refundReasonName;
    }

    public void setRefundReasonName(String refundReasonName) {
        this.refundReasonName = refundReasonName;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }
}
