package com.zaltavo.dihe.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getInviteeList.do: the users the current user invited.
 */
public class HasInvitedModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<HasInvitedItemModel> info;

    public List<HasInvitedItemModel> getInfo() {
        return info;
    }

    public void setInfo(List<HasInvitedItemModel> info) {
        this.info = info;
    }
}
