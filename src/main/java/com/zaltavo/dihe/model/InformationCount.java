/*
 * Holds a news item's like count, comment count and the current user's like flag as a serializable
 * bean.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * Counters of a news item; sure 1 means the current user liked it.
 */
public class InformationCount implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored as a String while commentnum is an int, so the like count cannot be added to or
     * compared without parsing it first.
     */
    private String likenum;
    private int commentnum;
    private int sure;

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getSure() {
        return sure;
    }

    public void setSure(int sure) {
        this.sure = sure;
    }
}
