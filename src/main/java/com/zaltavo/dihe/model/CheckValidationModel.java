/*
 * Carries two strings, encryptionToken and validateTime, through plain accessors for Java
 * serialization. validateTime is kept as text, so no date parsing or format check happens here,
 * and both stay null until set.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class CheckValidationModel implements Serializable {
    /**获取拆单简单验证失败后弹窗的验证码字段*/
    private String encryptionToken;
    /**服务器时间*/
    private String validateTime;

    public String getEncryptionToken() {
        return encryptionToken;
    }

    public void setEncryptionToken(String encryptionToken) {
        this.encryptionToken = encryptionToken;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }
}
