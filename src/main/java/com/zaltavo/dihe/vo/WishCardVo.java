/*
 * Wraps the whole parsed reply, keeping its payload as one WishCardListVo under info, which is
 * null until set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of WishCardParser read whole.
 */
public class WishCardVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private WishCardListVo info;

    public WishCardListVo getInfo() {
        return info;
    }

    public void setInfo(WishCardListVo info) {
        this.info = info;
    }
}
