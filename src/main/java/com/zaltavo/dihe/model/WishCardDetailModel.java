/*
 * Serializable bean for one wish whose fields and accessors keep underscore names such as
 * region_code and land_use, so any mapper that binds by property name needs source keys spelled
 * the same way. Every value, including the numeric-looking area, year, price and accept_count, is
 * held as a String, so readers parse numbers themselves and must handle null or non-numeric text.
 * No logic runs here.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A purchase wish (user_entrust).
 */
public class WishCardDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String region_code;
    private String region_name;
    private String land_use;
    private String method;
    /**
     * area is plain text that pairs with area_unit, so the two must be shown together because
     * neither carries the other.
     */
    private String area;
    private String area_unit;
    private String year;
    private String price;
    private String content;
    /**
     * accept_count is a String, so any arithmetic or comparison needs parsing first, and an absent
     * value stays null rather than 0.
     */
    private String accept_count;
    /**
     * edit_time is kept as the raw string; no date parsing or formatting happens in this class.
     */
    private String edit_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getLand_use() {
        return land_use;
    }

    public void setLand_use(String land_use) {
        this.land_use = land_use;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_unit() {
        return area_unit;
    }

    public void setArea_unit(String area_unit) {
        this.area_unit = area_unit;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccept_count() {
        return accept_count;
    }

    public void setAccept_count(String accept_count) {
        this.accept_count = accept_count;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }
}
