/*
 * Describes one invitee by id, avatar URL and name, plus a hasLandCheck value, each a String
 * behind plain accessors. hasLandCheck is text rather than a boolean, so it reads null until set
 * and any check on it has to compare strings. Nothing here validates it.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class HasInvitedItemModel implements Serializable {
    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    private String inviteeId;

    public String getInviteeAvatarUrl() {
        return inviteeAvatarUrl;
    }

    public void setInviteeAvatarUrl(String inviteeAvatarUrl) {
        this.inviteeAvatarUrl = inviteeAvatarUrl;
    }

    private String inviteeAvatarUrl;
    public String getHasLandCheck() {
        return hasLandCheck;
    }

    public void setHasLandCheck(String hasLandCheck) {
        this.hasLandCheck = hasLandCheck;
    }

    private String hasLandCheck;
    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    private String inviteeName;
}
