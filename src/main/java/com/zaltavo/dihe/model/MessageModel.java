/*
 * Holds one push message from the listing reply as a serializable bean: its ids, type and link,
 * title and content, image, read flag and formatted creation time. Every field is a String with a
 * plain getter and setter and no checks, so values stay exactly as they were set, and a null stays
 * null.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A push message of /pushmsgapi/listing; is_view "1" means read.
 */
public class MessageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id, msg_id and msg_sn are three separate strings; nothing here ties one to another, so code
     * that matches messages must choose which one it compares.
     */
    private String id;
    private String msg_id;
    private String msg_sn;
    private String msg_type;
    private String msg_url;
    private String title;
    private String content;
    private String img_url;
    /**
     * A String, not a boolean, so checking read state means comparing text with "1".
     */
    private String is_view;
    private String create_time_format;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_sn() {
        return msg_sn;
    }

    public void setMsg_sn(String msg_sn) {
        this.msg_sn = msg_sn;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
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
