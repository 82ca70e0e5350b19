package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * Reply of a like toggle: op "up" or "down" and the new count.
 */
public class InformationLikeMode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String op;
    private int like_count;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
