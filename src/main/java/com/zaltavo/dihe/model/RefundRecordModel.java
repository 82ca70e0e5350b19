/*
 * Holds one step of a refund's history as a serializable bean: who acted, what was done, an extra
 * description and when, all kept as strings with plain accessors.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A step of a refund's history.
 */
public class RefundRecordModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roleName;
    private String operationDesc;
    private String extendDesc;
    /**
     * The time is a String, so ordering steps by it depends on its text format rather than on a
     * parsed date.
     */
    private String operationTime;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOperationDesc() {
        return operationDesc;
    }

    public void setOperationDesc(String operationDesc) {
        this.operationDesc = operationDesc;
    }

    public String getExtendDesc() {
        return extendDesc;
    }

    public void setExtendDesc(String extendDesc) {
        this.extendDesc = extendDesc;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }
}
