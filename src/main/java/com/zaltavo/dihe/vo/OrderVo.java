/*
 * Holds the id of the top-up order as a string, which is null until it is set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of chargeToAccount.do: the top-up order.
 */
public class OrderVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
