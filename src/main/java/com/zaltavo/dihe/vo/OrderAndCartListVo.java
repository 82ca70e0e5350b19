/*
 * Holds a page of OrderAndCartModel entries in info and the full count in total. total is a
 * primitive int, so it reads 0 when never set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.OrderAndCartModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders or cart items, with the total.
 */
public class OrderAndCartListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<OrderAndCartModel> info;
    private int total;

    public List<OrderAndCartModel> getInfo() {
        return info;
    }

    public void setInfo(List<OrderAndCartModel> info) {
        this.info = info;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
