/*
 * Holds an order buyer's user id and user name as a serializable bean with plain accessors and no
 * checks, so null values pass through unchanged.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The buyer of an order.
 */
public class OrderBuyerInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
