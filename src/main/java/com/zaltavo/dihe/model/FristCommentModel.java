/*
 * Holds one comment: its text, an order code, a total and four int levels, all through plain
 * getters and setters. Nothing here derives total from the levels or limits their range, so
 * whatever values the caller sets are kept as given.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class FristCommentModel implements Serializable {
    /**
     * 评论内容
     */
    private String firstComment;
    /**
     * 评论分数
     */
    private int total;
    /**
     * 满意度
     */
    private int satisfactionLevel;
    /**
     * 时效性
     */
    private int timeLevel;
    /**
     * 服务符合度
     */
    private int matchLevel;
    /**
     * 订单号
     */
    private String orderCode;

    public String getFirstComment() {
        return firstComment;
    }

    public void setFirstComment(String firstComment) {
        this.firstComment = firstComment;
    }

    /**
     * The int fields default to 0, so an unset score cannot be told apart from a real score of 0.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSatisfactionLevel() {
        return satisfactionLevel;
    }

    public void setSatisfactionLevel(int satisfactionLevel) {
        this.satisfactionLevel = satisfactionLevel;
    }

    public int getTimeLevel() {
        return timeLevel;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    public int getMatchLevel() {
        return matchLevel;
    }

    public void setMatchLevel(int matchLevel) {
        this.matchLevel = matchLevel;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getAttitudeLevel() {
        return attitudeLevel;
    }

    public void setAttitudeLevel(int attitudeLevel) {
        this.attitudeLevel = attitudeLevel;
    }

    /**
     * Declared last, apart from the other levels, but handled the same way: a plain int that
     * starts at 0 and has no range check.
     */
    private int attitudeLevel;

}
