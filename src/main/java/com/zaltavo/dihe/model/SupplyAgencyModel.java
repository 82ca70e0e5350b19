/*
 * Holds one agency as a serializable bean, used both inside a supply and in the agency view reply,
 * with its ids, title, contact, address, logo URL and supply count.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An agency (agency_info of a supply, info of /agencyapi/agencyview); user_id is its trade account.
 */
public class SupplyAgencyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id names the agency and user_id its trade account; they are different keys and are not
     * interchangeable.
     */
    private String id;
    private String user_id;
    private String title;
    private String linkman;
    private String address;
    private String logo_img_url;
    /**
     * The supply count is a String, so it must be parsed before any arithmetic or comparison.
     */
    private String supply_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo_img_url() {
        return logo_img_url;
    }

    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    public String getSupply_num() {
        return supply_num;
    }

    public void setSupply_num(String supply_num) {
        this.supply_num = supply_num;
    }
}
