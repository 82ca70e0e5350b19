package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * Reply of the payment password check; checkResult "1" means the password is right.
 */
public class CheckPaymentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String checkResult;

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }
}
