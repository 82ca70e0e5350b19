/*
 * Holds one topic of the topic list as a serializable bean with its sn, title, tags and two image
 * URLs, each a String with plain accessors.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A topic of /subjectapi/list.
 */
public class SubjectModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The topic is keyed by sn; the bean has no id field.
     */
    private String sn;
    private String title;
    /**
     * Tags arrive as one string, not a list, so showing them one by one means splitting it.
     */
    private String tags;
    private String big_img_url;
    private String m_prevpic;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBig_img_url() {
        return big_img_url;
    }

    public void setBig_img_url(String big_img_url) {
        this.big_img_url = big_img_url;
    }

    public String getM_prevpic() {
        return m_prevpic;
    }

    public void setM_prevpic(String m_prevpic) {
        this.m_prevpic = m_prevpic;
    }
}
