package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * Reply of the owner's supply operations: the supply's new state.
 */
public class CommonInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String state_name;

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
