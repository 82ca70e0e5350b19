/*
 * Carries one branch store as plain fields with matching getters and setters; nothing here
 * validates or converts a value, so every string stays null until something sets it.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A branch store of /agencyapi/agencyList; lastOne marks the last row of the list shown.
 */
public class AgencyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String logo_img_url;
    private String banner_img_url;
    /**
     * A primitive, so a fresh instance reads false; nothing here stops more than one row of a list
     * from being set true.
     */
    private boolean lastOne;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo_img_url() {
        return logo_img_url;
    }

    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    public String getBanner_img_url() {
        return banner_img_url;
    }

    public void setBanner_img_url(String banner_img_url) {
        this.banner_img_url = banner_img_url;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }
}
