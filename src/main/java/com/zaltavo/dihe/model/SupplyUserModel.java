/*
 * Holds the user id and contact name of the user who published a supply as a serializable bean
 * with plain accessors.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The user who published a supply.
 */
public class SupplyUserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The accessors keep the underscores, so the bean properties are user_id and link_man.
     */
    private String user_id;
    private String link_man;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLink_man() {
        return link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }
}
