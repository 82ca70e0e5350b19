/*
 * Holds one news item of the news list as a serializable bean: its id, title, brief, tags, edit
 * time, view count, a thumbnail flag and four image URLs. Every field is a String except
 * have_thumbnail, and each has a getter and setter that stores or returns the value unchanged.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A news item of API_NEWSLIST; tags is one comma joined string.
 */
public class NewsListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String brief;
    /**
     * Holds all tags in one string, so showing them one by one means splitting on the comma.
     */
    private String tags;
    private String edit_time;
    /**
     * Kept as a String, so the count must be parsed before any arithmetic or comparison.
     */
    private String view_count;
    /**
     * An int flag that defaults to 0 when never set, while the URL fields beside it default to
     * null.
     */
    private int have_thumbnail;
    private String thumbnail_url;
    private String prevpic_url;
    private String small_img_url;
    private String mobile_img_url;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public int getHave_thumbnail() {
        return have_thumbnail;
    }

    public void setHave_thumbnail(int have_thumbnail) {
        this.have_thumbnail = have_thumbnail;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getPrevpic_url() {
        return prevpic_url;
    }

    public void setPrevpic_url(String prevpic_url) {
        this.prevpic_url = prevpic_url;
    }

    public String getSmall_img_url() {
        return small_img_url;
    }

    public void setSmall_img_url(String small_img_url) {
        this.small_img_url = small_img_url;
    }

    public String getMobile_img_url() {
        return mobile_img_url;
    }

    public void setMobile_img_url(String mobile_img_url) {
        this.mobile_img_url = mobile_img_url;
    }
}
