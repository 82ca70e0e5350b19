/*
 * Carries one item of a column's content list as six string fields with plain getters and setters;
 * no field is required, so any of them may be null when an item lacks it.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An item of a column's content list (banners, headlines, agencies).
 */
public class ColumnContentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String link;
    private String res_id;
    /**
     * Three image URLs are kept side by side: img_url, big_img_url and mobile_img_url. This class
     * does not pick one or fall back between them, so a reader that needs an image must choose and
     * handle null itself.
     */
    private String img_url;
    private String big_img_url;
    private String mobile_img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBig_img_url() {
        return big_img_url;
    }

    public void setBig_img_url(String big_img_url) {
        this.big_img_url = big_img_url;
    }

    public String getMobile_img_url() {
        return mobile_img_url;
    }

    public void setMobile_img_url(String mobile_img_url) {
        this.mobile_img_url = mobile_img_url;
    }
}
