/*
 * Holds one agency's display and contact fields plus two region lists, as plain strings and lists
 * with getters and setters; everything is null until set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The agency part of /agencyapi/supplyList, with the regions it serves.
 */
public class AgencySupplyDetailVo implements Serializable {
    /**
     * Fixed so serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String company_name;
    private String linkman;
    private String phone;
    private String url;
    /**
     * The image fields hold URL text only; nothing here loads or checks them.
     */
    private String logo_img_url;
    private String banner_img_url;
    /**
     * Codes and names are separate lists: nothing here keeps them the same length or in matching
     * order, so check both sizes before pairing index i of one with the other.
     */
    private List<String> arr_join_region_code;
    private List<String> arr_join_region_name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getArr_join_region_code() {
        return arr_join_region_code;
    }

    public void setArr_join_region_code(List<String> arr_join_region_code) {
        this.arr_join_region_code = arr_join_region_code;
    }

    public List<String> getArr_join_region_name() {
        return arr_join_region_name;
    }

    public void setArr_join_region_name(List<String> arr_join_region_name) {
        this.arr_join_region_name = arr_join_region_name;
    }
}
