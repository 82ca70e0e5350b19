/*
 * Holds one orderable service of a supply as a serializable bean: its code, name, description,
 * price and order type code, plus checked and zero flags. The flags are plain booleans that
 * default to false and are not derived from the price, so zero must be set even when servicePrice
 * is 0.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A service that can be ordered for a supply; zero marks a free one.
 */
public class SupplyDetailServiceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceCode;
    private String serviceName;
    private String serviceDesc;
    /**
     * A double, so sums of several prices may carry binary rounding, such as 0.1 plus 0.2 giving
     * 0.30000000000000004.
     */
    private double servicePrice;
    private String orderTypeCode;
    /**
     * Defaults to false; nothing here sets or clears it on its own.
     */
    private boolean checked;
    private boolean zero;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getOrderTypeCode() {
        return orderTypeCode;
    }

    public void setOrderTypeCode(String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isZero() {
        return zero;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }
}
