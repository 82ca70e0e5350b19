/*
 * Holds the full view of one order comment. It carries the buyer and seller ids and names, the
 * land and service it refers to, and the order code, type, status and amount. It also holds the
 * rating levels, the first comment, any follow-up comment and any reply, each with its own time,
 * plus attached images. The class only stores values. It does no checks, parsing or ordering, and
 * the getters are not in the same order as the fields.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.AccessoryInfoModel;

import java.io.Serializable;
import java.util.List;

public class CommentDetailVo implements Serializable {
    /**
     * The rating levels (satisfaction, match, time, attitude) are plain ints. Any field the source
     * never set reads as 0, so 0 cannot be told apart from a missing rating.
     */
    private int satisfactionLevel;//服务满意度
    /**
     * Read together with replyCommentTime. Nothing here makes sure both are set or both are empty.
     */
    private String replyComment;
    private int matchLevel;     // 简述与实物的符合程度分数
    private int timeLevel;
    private String buyerName;   // 采购商名称
    private String buyerId;     // 采购商Id
    private String sellerId;    // 供应商Id
    private String sellerName;  // 供应商名称
    private String landCode;    // 土地的编码
    private String serviceCode;    // 服务编码
    private String serviceName; // 服务名称
    private String landTitle; // 土地标题
    /**
     * Order type and order status each come as a code and a name. Setting a code does not update
     * its name.
     */
    private String orderCode;       //订单号
    private String orderTypeCode;   // 订单类型编码
    private String orderTypeName;   // 订单类型名称
    private String orderStatusCode; // 订单状态编码
    private String orderStatusName; // 订单状态名称
    /**
     * Held as a String, like ChargePrepareVo.chargeAmount, so a caller that needs a number must
     * parse it.
     */
    private String amount;          // 金额
    private int attitudeLevel;  // 态度等级
    private String avatarUrl;   // 头像Url
    /**
     * All time fields here are strings that are never parsed, so comparing them uses string order,
     * not time order. The name and its getter and setter use this spelling.
     */
    private String firtCommentTime; // 第一次评论的时间
    private String firstComment;    // 第一次评论内容
    /**
     * List of images attached to the comment. It stays null until set, and the getter returns it
     * without copying.
     */
    private List<AccessoryInfoModel> accessoryInfo;     //附加图片信息

    /**
     * The follow-up comment and appendCommentTime are two separate fields, so a comment with no
     * follow-up leaves both null.
     */
    private String appendComment;   // 追加评论
    private String appendCommentTime;   // 追加时间
    private String replyCommentTime;
    /**
     * Kept apart from firtCommentTime, appendCommentTime and replyCommentTime. None of them is
     * filled in from another.
     */
    private String createdTime; // 创建时间

    public int getSatisfactionLevel() {
        return satisfactionLevel;
    }

    public void setSatisfactionLevel(int satisfactionLevel) {
        this.satisfactionLevel = satisfactionLevel;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReplyCommentTime() {
        return replyCommentTime;
    }

    public void setReplyCommentTime(String replyCommentTime) {
        this.replyCommentTime = replyCommentTime;
    }

    public int getMatchLevel() {
        return matchLevel;
    }

    public void setMatchLevel(int matchLevel) {
        this.matchLevel = matchLevel;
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

    public String getFirtCommentTime() {
        return firtCommentTime;
    }

    public void setFirtCommentTime(String firtCommentTime) {
        this.firtCommentTime = firtCommentTime;
    }

    public int getAttitudeLevel() {
        return attitudeLevel;
    }

    public void setAttitudeLevel(int attitudeLevel) {
        this.attitudeLevel = attitudeLevel;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public int getTimeLevel() {
        return timeLevel;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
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

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public String getAppendComment() {
        return appendComment;
    }

    public void setAppendComment(String appendComment) {
        this.appendComment = appendComment;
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

    public String getLandTitle() {
        return landTitle;
    }

    public void setLandTitle(String landTitle) {
        this.landTitle = landTitle;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getFirstComment() {
        return firstComment;
    }

    public void setFirstComment(String firstComment) {
        this.firstComment = firstComment;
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

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getAppendCommentTime() {
        return appendCommentTime;
    }

    public void setAppendCommentTime(String appendCommentTime) {
        this.appendCommentTime = appendCommentTime;
    }

    /**
     * Returns the stored list. A caller that changes it changes the contents of this object.
     */
    public List<AccessoryInfoModel> getAccessoryInfo() {
        return accessoryInfo;
    }

    public void setAccessoryInfo(List<AccessoryInfoModel> accessoryInfo) {
        this.accessoryInfo = accessoryInfo;
    }
}
