/*
 * Holds the data for preparing a top-up. The amount is a String, so this class does no number
 * parsing or range checks.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Description:准备充值对象实体类
 */

public class ChargePrepareVo implements Serializable {
    private String chargeAmount;//金额
    private String otherInfo;

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}
