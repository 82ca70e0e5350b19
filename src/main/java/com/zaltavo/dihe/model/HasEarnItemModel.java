/*
 * Describes one bonus entry for an invitee: avatar URL, name and bonus, all strings behind plain
 * accessors with no checks. bonus is text, so an amount such as "5.00" is kept as written and
 * never parsed.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class HasEarnItemModel implements Serializable {
    private String inviteeAvatarUrl;
    private String bonus;
    private String inviteeName;

    public String getInviteeAvatarUrl() {
        return inviteeAvatarUrl;
    }

    public void setInviteeAvatarUrl(String inviteeAvatarUrl) {
        this.inviteeAvatarUrl = inviteeAvatarUrl;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }
}
