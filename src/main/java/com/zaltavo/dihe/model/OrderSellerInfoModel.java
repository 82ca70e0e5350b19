/*
 * Holds an order seller's user id, agency name and telephone as a serializable bean with plain
 * getters and setters.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The seller of an order.
 */
public class OrderSellerInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * The seller is named by its agency name; the class carries no person name, unlike
     * OrderBuyerInfoModel's userName.
     */
    private String agencyName;
    private String telephone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
