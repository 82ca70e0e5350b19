/*
 * Holds the data part of a cloud map login reply as plain fields. The nested userAuthInfo carries
 * the account state. The token, type and userId fields match those of CloudLoginModel, so one can
 * be copied into the other field by field.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The data of a cloud map login reply: the token and the account it belongs to.
 */
public class CloudLoginDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String token;
    private String type;
    /**
     * A primitive int, so the user id reads 0 until set.
     */
    private int userId;
    private CloudLoginInfoModel userAuthInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public CloudLoginInfoModel getUserAuthInfo() {
        return userAuthInfo;
    }

    public void setUserAuthInfo(CloudLoginInfoModel userAuthInfo) {
        this.userAuthInfo = userAuthInfo;
    }
}
