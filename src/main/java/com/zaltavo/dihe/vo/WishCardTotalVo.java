/*
 * Holds the wish count as a primitive int, so it reads 0 until it is set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * The number of the user's wishes.
 */
public class WishCardTotalVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
