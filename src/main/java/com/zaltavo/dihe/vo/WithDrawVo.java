/*
 * Holds a withdrawal by user id and amount. drawAmount is kept as text, so it must be parsed
 * before amounts are compared or added.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of requestDraw.do.
 */
public class WithDrawVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String drawAmount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDrawAmount() {
        return drawAmount;
    }

    public void setDrawAmount(String drawAmount) {
        this.drawAmount = drawAmount;
    }
}
