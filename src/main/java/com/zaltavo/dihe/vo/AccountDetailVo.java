/*
 * Holds a user's wallet account fields as plain strings with getters and setters; all of them
 * start null until set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * The wallet (DiheBao) account of a user: balance, account state and the bound Alipay account.
 */
public class AccountDetailVo implements Serializable {
    /**
     * A fixed version number keeps older serialized copies of this class readable after compatible
     * changes such as adding a field.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    /**
     * The balance is kept as text, so any arithmetic or display formatting needs the caller to
     * parse it first.
     */
    private String total;
    private String telephone;
    /**
     * Status codes are strings, so compare them with equals, not as numbers.
     */
    private String accountStatusCode;
    private String zhiFuBao;
    private String zhiFuBaoRealName;
    /**
     * A separate code from accountStatusCode, with its own getter and setter.
     */
    private String aliAccountStatusCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAccountStatusCode() {
        return accountStatusCode;
    }

    public void setAccountStatusCode(String accountStatusCode) {
        this.accountStatusCode = accountStatusCode;
    }

    public String getZhiFuBao() {
        return zhiFuBao;
    }

    public void setZhiFuBao(String zhiFuBao) {
        this.zhiFuBao = zhiFuBao;
    }

    public String getZhiFuBaoRealName() {
        return zhiFuBaoRealName;
    }

    public void setZhiFuBaoRealName(String zhiFuBaoRealName) {
        this.zhiFuBaoRealName = zhiFuBaoRealName;
    }

    public String getAliAccountStatusCode() {
        return aliAccountStatusCode;
    }

    public void setAliAccountStatusCode(String aliAccountStatusCode) {
        this.aliAccountStatusCode = aliAccountStatusCode;
    }
}
