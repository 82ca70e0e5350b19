/*
 * Holds an order's consignee, telephone, area name and street address as a serializable bean, each
 * a String with a plain getter and setter.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The contact address of an order.
 */
public class OrderContactInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String consignee;
    private String telephone;
    /**
     * The area name and the street address are separate fields, so a full address needs both of
     * them.
     */
    private String areaName;
    private String address;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
