/*
 * Holds one order notice of the notice list as a serializable bean, with the same string fields as
 * MessageModel except that msg_code takes the place of msg_id and msg_sn. Each field has a plain
 * getter and setter with no checks.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * An order notice of API_NOTICE_LIST; msg_code carries the order code, is_view "1" means read.
 */
public class NoticeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String msg_type;
    /**
     * Carries the order code as a String, so any lookup of the order uses this text as given, with
     * no parsing here.
     */
    private String msg_code;
    private String msg_url;
    private String title;
    private String content;
    private String img_url;
    /**
     * Kept as a String like MessageModel's is_view, so read state is checked by comparing text
     * with "1".
     */
    private String is_view;
    private String create_time_format;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_code() {
        return msg_code;
    }

    public void setMsg_code(String msg_code) {
        this.msg_code = msg_code;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public void setMsg_url(String msg_url) {
        this.msg_url = msg_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_view() {
        return is_view;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }
}
