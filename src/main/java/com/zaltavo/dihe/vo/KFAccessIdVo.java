/*
 * Holds the single customer-service access id as a plain string, which is null until something
 * sets it.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * The customer-service access id.
 */
public class KFAccessIdVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accessId;

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }
}
