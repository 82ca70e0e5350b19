/*
 * Holds one photo of a supply as a serializable bean with its id and a small and a big image URL.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A photo of a supply.
 */
public class SupplyDeatilPhotoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Two URLs of the same photo are kept apart, so each view picks the size it needs.
     */
    private String small_img_url;
    private String big_img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmall_img_url() {
        return small_img_url;
    }

    public void setSmall_img_url(String small_img_url) {
        this.small_img_url = small_img_url;
    }

    public String getBig_img_url() {
        return big_img_url;
    }

    public void setBig_img_url(String big_img_url) {
        this.big_img_url = big_img_url;
    }
}
