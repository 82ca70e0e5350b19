package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * What a payment QR code asks for: the payee's name, the price and the order it pays.
 */
public class ScanPayModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String price;
    private String orderCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
