/*
 * Holds a payment amount and a free-form otherInfo string, both stored exactly as set.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class PayModel implements Serializable {
    private String payAmount;

    public String getPayAmount() {
        return payAmount;
    }

    /**
     * The argument, whatever its name, is stored as payAmount.
     */
    public void setPayAmount(String chargeAmount) {
        this.payAmount = chargeAmount;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    private String otherInfo;

}
