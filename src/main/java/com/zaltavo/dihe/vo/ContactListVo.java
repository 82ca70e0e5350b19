/*
 * Carries a user's contacts as one list under info. The setter keeps the given list reference and
 * the getter returns it, and it stays null until set.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.ContactModel;

import java.io.Serializable;
import java.util.List;

/**
 * The contact addresses of a user.
 */
public class ContactListVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ContactModel> info;

    public List<ContactModel> getInfo() {
        return info;
    }

    public void setInfo(List<ContactModel> info) {
        this.info = info;
    }
}
