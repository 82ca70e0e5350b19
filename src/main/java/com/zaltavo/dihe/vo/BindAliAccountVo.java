/*
 * Holds an account binding record: user id and name, the bound account string, the real name, and
 * a status given both as a code and as a display name. All fields are strings that are stored and
 * returned as given. Nothing in the class keeps the status code and status name in step.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * 功能： 绑定阿里账号
 */
public class BindAliAccountVo implements Serializable {
    /**
     * A fixed UID keeps earlier serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String userId;

    private String userName;

    private String zhiFuBao;

    private String realName;

    /**
     * Paired with aliAccountStatusName. Setting one does not update the other.
     */
    private String aliAccountStatusCode;

    private String aliAccountStatusName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getZhiFuBao() {
        return zhiFuBao;
    }

    public void setZhiFuBao(String zhiFuBao) {
        this.zhiFuBao = zhiFuBao;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAliAccountStatusCode() {
        return aliAccountStatusCode;
    }

    public void setAliAccountStatusCode(String aliAccountStatusCode) {
        this.aliAccountStatusCode = aliAccountStatusCode;
    }

    public String getAliAccountStatusName() {
        return aliAccountStatusName;
    }

    public void setAliAccountStatusName(String aliAccountStatusName) {
        this.aliAccountStatusName = aliAccountStatusName;
    }
}
