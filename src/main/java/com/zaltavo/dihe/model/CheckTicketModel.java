package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * Reply of /userapi/checkticket: the key that /userapi/salt takes to reset the password.
 */
public class CheckTicketModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
