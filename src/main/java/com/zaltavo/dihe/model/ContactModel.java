/*
 * Carries one contact address as six string fields with plain getters and setters and no checks;
 * every field stays null until set.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A contact address of the trade platform; isDefault "1" marks the default one.
 */
public class ContactModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * contactId identifies the address; it is text, not a number.
     */
    private String contactId;
    private String consignee;
    private String telephone;
    private String areaName;
    private String address;
    /**
     * A string flag, so only the exact text "1" marks the default; null, "0" or any other text
     * does not, and nothing here stops two addresses of a list from both holding "1".
     */
    private String isDefault;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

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

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
