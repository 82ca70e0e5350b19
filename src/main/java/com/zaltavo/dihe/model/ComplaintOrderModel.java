/*
 * Collects the fields of one complaint record: the complaint's own ids and codes, the suitor and
 * the defendant, the linked order, land and service, and agency fields. It also carries status,
 * type and reason, each as a separate code and name. Every field is a String reached through its
 * own getter and setter, with no checks and no derived values. Each field is therefore null until
 * set, and any meaning of its text is left to callers.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class ComplaintOrderModel implements Serializable {
    /**
     * complainCode and complainId are separate strings; nothing here ties one to the other or
     * requires both to be set.
     */
    private String complainCode;
    private String complainId;
    /**
     * Pairs with defendantName further down; the two are set independently, so an id can be
     * present while the name is still null.
     */
    private String defendantId;
    private String serviceCode;
    private String landCode;
    /**
     * Suitor name and avatarUrl are declared here, while suitorId is declared further down next to
     * its accessors; all three are set independently.
     */
    private String suitorName;
    private String avatarUrl;

    /**
     * Returns the suitor id as set; nothing checks that it matches suitorName or avatarUrl.
     */
    public String getSuitorId() {
        return suitorId;
    }

    public void setSuitorId(String suitorId) {
        this.suitorId = suitorId;
    }

    private String suitorId;

    public String getComplainTypeCode() {
        return complainTypeCode;
    }

    public void setComplainTypeCode(String complainTypeCode) {
        this.complainTypeCode = complainTypeCode;
    }

    /**
     * Type, status and reason each come as a code plus a name in separate fields. Setting one does
     * not update the other, so callers must keep each pair consistent themselves.
     */
    private String complainTypeCode;

    public String getComplainStatusName() {
        return complainStatusName;
    }

    public void setComplainStatusName(String complainStatusName) {
        this.complainStatusName = complainStatusName;
    }

    private String complainStatusName;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * The linked order is held as text, like the other ids, and is never validated here.
     */
    private String orderCode;

    public String getComplainReasonCode() {
        return complainReasonCode;
    }

    public void setComplainReasonCode(String complainReasonCode) {
        this.complainReasonCode = complainReasonCode;
    }

    private String complainReasonCode;

    public String getComplainTypeName() {
        return complainTypeName;
    }

    public void setComplainTypeName(String complainTypeName) {
        this.complainTypeName = complainTypeName;
    }

    private String complainTypeName;

    public String getComplainStatusCode() {
        return complainStatusCode;
    }

    public void setComplainStatusCode(String complainStatusCode) {
        this.complainStatusCode = complainStatusCode;
    }

    private String complainStatusCode;

    public String getCanCancelComplain() {
        return canCancelComplain;
    }

    public void setCanCancelComplain(String canCancelComplain) {
        this.canCancelComplain = canCancelComplain;
    }

    /**
     * Kept as a String rather than a boolean, so there is no default of false. It reads null until
     * set, and any test on it must compare its text.
     */
    private String canCancelComplain;
    /**
     * 代办人名字
     */
    private String agencyName;
    /**
     * 代办人id
     */
    private String agencyId;
    /**
     * 投诉时间
     */
    private String complainTime;
    /**
     * 投诉原因
     */
    private String complainReasonName;
    /**
     *地块标题
     */
    private String landTitle;
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 被申辩人
     */
    private String defendantName;
    /**
     * 投诉原因说明
     */
    private String complainReasonDesc;
    /**
     * 交易金额
     */
    private String amount;

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getComplainTime() {
        return complainTime;
    }

    public void setComplainTime(String complainTime) {
        this.complainTime = complainTime;
    }

    public String getComplainReasonName() {
        return complainReasonName;
    }

    public void setComplainReasonName(String complainReasonName) {
        this.complainReasonName = complainReasonName;
    }

    public String getLandTitle() {
        return landTitle;
    }

    public void setLandTitle(String landTitle) {
        this.landTitle = landTitle;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDefendantName() {
        return defendantName;
    }

    public void setDefendantName(String defendantName) {
        this.defendantName = defendantName;
    }

    public String getComplainReasonDesc() {
        return complainReasonDesc;
    }

    public void setComplainReasonDesc(String complainReasonDesc) {
        this.complainReasonDesc = complainReasonDesc;
    }

    /**
     * Returns the amount as stored text. No number parsing or rounding happens here, so a value
     * set as "12.50" comes back exactly as "12.50".
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getComplainCode() {
        return complainCode;
    }

    public void setComplainCode(String complainCode) {
        this.complainCode = complainCode;
    }

    public String getComplainId() {
        return complainId;
    }

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public String getDefendantId() {
        return defendantId;
    }

    public void setDefendantId(String defendantId) {
        this.defendantId = defendantId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getLandCode() {
        return landCode;
    }

    public void setLandCode(String landCode) {
        this.landCode = landCode;
    }

    public String getSuitorName() {
        return suitorName;
    }

    public void setSuitorName(String suitorName) {
        this.suitorName = suitorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
