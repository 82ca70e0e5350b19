/*
 * Holds one order or cart entry as a flat, mutable bean: every order attribute is a String set and
 * read through plain accessors, alongside two booleans and an int count. Nothing here parses,
 * validates or links values, so amounts, times, flags and code/name pairs are kept exactly as the
 * setter received them, null included. The class is Serializable and declares no serialVersionUID,
 * so the serialization runtime derives one from the class shape, and adding, removing or retyping
 * members changes it.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class OrderAndCartModel implements Serializable {
    /**
     * orderId, tradeOrderId and orderCode are three separate identifier fields; setting one never
     * fills the others, so a caller must set whichever one its consumer reads.
     */
    private String orderId;
    private String tradeOrderId;
    private String orderTypeName;
    /**
     * Each *Code field pairs with a *Name field (order type, order status, timeout status, assess
     * level, land status), but each is stored on its own, so changing a code leaves the matching
     * name stale unless both setters are called.
     */
    private String orderTypeCode;
    private String sellerName;
    private String avatarUrl;
    private String buyerId;
    private String buyerName;
    private String agencyName;
    /**
     * Time values (createdTime, expireTime, confirmTime, remainTime, refundTime) are plain strings
     * with no format or time zone enforced, so any comparison or countdown must parse them first.
     */
    private String createdTime;
    private String landTitle;
    private String landCode;
    private String expireTime;
    private String sellerId;
    private String agencyId;
    /**
     * Money fields amount, origAmount, refundAmount and deposit are strings, so no rounding or
     * arithmetic happens here; compared as text, "9.00" sorts after "10.00" because '9' is greater
     * than '1', so parse them before comparing or summing.
     */
    private String amount;
    private String origAmount;
    private String refundAmount;
    private String serviceName;
    private String orderStatusName;
    /**
     * The can*, is* and has* fields and allowBargain are flags held as strings, not booleans; the
     * class gives them no meaning, so a check must compare against the exact string the producer
     * uses, and null means the flag was never set.
     */
    private String canPay;
    private String canConfirm;
    private String confirmTime;
    private String remainTime;
    private String url;
    private String timeoutStatusName;
    private String buyerNickName;
    private String workOrderCode;
    private String serviceCode;
    private String timeoutStatusCode;
    private String orderStatusCode;
    private String hasDelay;
    private String assessLevelCode;
    private String assessLevelName;
    private String canComplain;
    private String canFirstComment;
    private String canAppendComment;
    private String canReport;
    private String canPostRefund;
    private String canRefund;
    /**
     * postRefundOrderCode and refundOrderCode are stored independently of the canPostRefund and
     * canRefund flags; setting a flag neither requires nor clears the matching code.
     */
    private String postRefundOrderCode;
    private String refundOrderCode;
    private String sellerNickName;
    /**
     * avatarUrl, buyerAvatarUrl and sellerAvatarUrl are three separate fields with no fallback
     * between them, so an unset one reads as null even when another is filled.
     */
    private String buyerAvatarUrl;
    private String sellerAvatarUrl;
    /**
     * remark and userRemark (declared below) are separate fields; neither setter touches the
     * other.
     */
    private String remark;
    private String orderCode;
    private String orderDesc;
    private String landStatusCode;
    private String landStatusName;
    private String deposit;
    private String isDepositOrder;
    private String isLock;
    private String canCancel;
    private String canDetail;
    private String canRefundDetail;
    private String userRemark;
    private String refundTime;
    private String allowBargain;

    /**
     * The buyerCellphone field is declared below these accessors; Java resolves fields regardless
     * of declaration order, so moving the declaration changes nothing.
     */
    public String getBuyerCellphone() {
        return buyerCellphone;
    }

    public void setBuyerCellphone(String buyerCellphone) {
        this.buyerCellphone = buyerCellphone;
    }

    private String buyerCellphone;
    public String getAllowBargain() {
        return allowBargain;
    }

    public void setAllowBargain(String allowBargain) {
        this.allowBargain = allowBargain;
    }

    public String getRefundOrderCode() {
        return refundOrderCode;
    }

    public void setRefundOrderCode(String refundOrderCode) {
        this.refundOrderCode = refundOrderCode;
    }

    /**
     * Stores the string as given; getAmount further down returns that same reference, so no
     * normalisation happens between setting and reading.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getRefundAmount() {
        return refundAmount;
    }
    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getOrigAmount() {
        return origAmount;
    }

    public void setOrigAmount(String origAmount) {
        this.origAmount = origAmount;
    }

    /**
     * isChecked and isEdit are the only boolean fields; they start false on every new instance and
     * are not transient, so Java serialization carries them along with the order data.
     */
    private boolean isChecked;
    private boolean isEdit;

    /**
     * total is a primitive int, so an unset value reads as 0 rather than null; nothing in this
     * class relates it to the other fields.
     */
    private int total;

    /**
     * With setChecked paired with isChecked, bean-style tools see a property named checked, not
     * isChecked; setEdit and isEdit likewise form the property edit.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEdit() {
        return isEdit;

    }


    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getPostRefundOrderCode() {
        return postRefundOrderCode;
    }

    public void setPostRefundOrderCode(String postRefundOrderCode) {
        this.postRefundOrderCode = postRefundOrderCode;
    }

    public String getAssessLevelName() {
        return assessLevelName;
    }

    public void setAssessLevelName(String assessLevelName) {
        this.assessLevelName = assessLevelName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getSellerNickName() {
        return sellerNickName;
    }

    public void setSellerNickName(String sellerNickName) {
        this.sellerNickName = sellerNickName;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAmount() {
        return amount;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLandCode() {
        return landCode;
    }

    public void setLandCode(String landCode) {
        this.landCode = landCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTimeoutStatusName() {
        return timeoutStatusName;
    }

    public void setTimeoutStatusName(String timeoutStatusName) {
        this.timeoutStatusName = timeoutStatusName;
    }

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public String getBuyerNickName() {
        return buyerNickName;
    }

    public void setBuyerNickName(String buyerNickName) {
        this.buyerNickName = buyerNickName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getLandTitle() {
        return landTitle;
    }

    public void setLandTitle(String landTitle) {
        this.landTitle = landTitle;
    }

    public String getAssessLevelCode() {
        return assessLevelCode;
    }

    public void setAssessLevelCode(String assessLevelCode) {
        this.assessLevelCode = assessLevelCode;
    }

    public String getTimeoutStatusCode() {
        return timeoutStatusCode;
    }

    public void setTimeoutStatusCode(String timeoutStatusCode) {
        this.timeoutStatusCode = timeoutStatusCode;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }


    public String getWorkOrderCode() {
        return workOrderCode;
    }

    public void setWorkOrderCode(String workOrderCode) {
        this.workOrderCode = workOrderCode;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getHasDelay() {
        return hasDelay;
    }

    public void setHasDelay(String hasDelay) {
        this.hasDelay = hasDelay;
    }

    public String getCanComplain() {
        return canComplain;
    }

    public void setCanComplain(String canComplain) {
        this.canComplain = canComplain;
    }

    public String getCanFirstComment() {
        return canFirstComment;
    }

    public void setCanFirstComment(String canFirstComment) {
        this.canFirstComment = canFirstComment;
    }

    public String getCanAppendComment() {
        return canAppendComment;
    }

    public void setCanAppendComment(String canAppendComment) {
        this.canAppendComment = canAppendComment;
    }

    public String getCanReport() {
        return canReport;
    }

    public void setCanReport(String canReport) {
        this.canReport = canReport;
    }

    public String getCanPostRefund() {
        return canPostRefund;
    }

    public void setCanPostRefund(String canPostRefund) {
        this.canPostRefund = canPostRefund;
    }

    public String getCanRefund() {
        return canRefund;
    }

    public void setCanRefund(String canRefund) {
        this.canRefund = canRefund;
    }


    public String getBuyerAvatarUrl() {
        return buyerAvatarUrl;
    }

    public void setBuyerAvatarUrl(String buyerAvatarUrl) {
        this.buyerAvatarUrl = buyerAvatarUrl;
    }

    public String getSellerAvatarUrl() {
        return sellerAvatarUrl;
    }

    public void setSellerAvatarUrl(String sellerAvatarUrl) {
        this.sellerAvatarUrl = sellerAvatarUrl;
    }


    public String getLandStatusCode() {
        return landStatusCode;
    }

    public void setLandStatusCode(String landStatusCode) {
        this.landStatusCode = landStatusCode;
    }

    public String getLandStatusName() {
        return landStatusName;
    }

    public void setLandStatusName(String landStatusName) {
        this.landStatusName = landStatusName;
    }

    public String getDeposit() {
        return deposit;
    }

    /**
     * Because the String getter keeps the prefix as getIsDepositOrder, bean-style tools see a
     * property named isDepositOrder; getIsLock and setIsLock form isLock the same way.
     */
    public String getIsDepositOrder() {
        return isDepositOrder;
    }

    public void setIsDepositOrder(String isDepositOrder) {
        this.isDepositOrder = isDepositOrder;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }


    public String getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(String canCancel) {
        this.canCancel = canCancel;
    }

    public String getCanDetail() {
        return canDetail;
    }

    public void setCanDetail(String canDetail) {
        this.canDetail = canDetail;
    }

    public String getCanPay() {
        return canPay;
    }

    public void setCanPay(String canPay) {
        this.canPay = canPay;
    }

    public String getCanConfirm() {
        return canConfirm;
    }

    public void setCanConfirm(String canConfirm) {
        this.canConfirm = canConfirm;
    }

    /**
     * This setter sits apart from getDeposit above but writes the same deposit field that
     * getDeposit returns.
     */
    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    /**
     * Returns 0 until setTotal is called, since the field is a primitive int.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCanRefundDetail() {
        return canRefundDetail;
    }

    public void setCanRefundDetail(String canRefundDetail) {
        this.canRefundDetail = canRefundDetail;
    }
}
