/*
 * Stores the cloud map login as one KJDB row with the same token, type and userId fields that
 * CloudLoginDataModel carries, but without the nested account state, which CloudLoginInfoModel
 * keeps in its own table.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * The cloud map login (token cookie), the single row of its KJDB table.
 */
public class CloudLoginModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;
    private String token;
    private String type;
    private int userId;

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
}
