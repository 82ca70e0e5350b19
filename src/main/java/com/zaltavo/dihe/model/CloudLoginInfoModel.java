/*
 * Stores the cloud map account state as a row with an integer key and an integer status, each 0
 * until set.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * The cloud map account state (userAuthInfo), kept in its KJDB table.
 */
public class CloudLoginInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private int accountStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }
}
