/*
 * Carries the name, address and phone of one accepting party as a serializable bean. Every field
 * is an unvalidated String, so any of them may be null when the source left it out.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An agency that accepted a wish.
 */
public class WishCardAcceptListModle implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String address;
    private String phone;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
