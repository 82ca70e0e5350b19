/*
 * Serializable record of the signed-in account, under a KJDB int key: the login cookie, user ids
 * and names, phone, portrait, sex, role, agency and agent ids, and two trade values. The getters
 * and setters hand each field over unchanged, and getLoginCookieDecrypt returns the same value as
 * getLoginCookie.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * The logged-in user, the single row of its KJDB table (see DbHelper.saveLoginCookie).
 */
public class LoginInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private String loginCookie;
    private String userId;
    /**
     * userName and nickName are separate fields, and nothing here falls back from one to the
     * other.
     */
    private String userName;
    private String nickName;
    private String userPhone;
    /**
     * Stored as a plain String with no format check.
     */
    private String headPortrait;
    /**
     * userSex, trade_all and trade_order are plain ints that are 0 on a new instance; this class
     * gives their values no meaning.
     */
    private int userSex;
    private String role;
    /**
     * agencyId, agencyUserId and agent_id are three separate strings, each set and read on its
     * own, and none is derived from another.
     */
    private String agencyId;
    private String agencyUserId;
    private String agent_id;
    private int trade_all;
    private int trade_order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyUserId() {
        return agencyUserId;
    }

    public void setAgencyUserId(String agencyUserId) {
        this.agencyUserId = agencyUserId;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public int getTrade_all() {
        return trade_all;
    }

    public void setTrade_all(int trade_all) {
        this.trade_all = trade_all;
    }

    public int getTrade_order() {
        return trade_order;
    }

    public void setTrade_order(int trade_order) {
        this.trade_order = trade_order;
    }

    /**
     * The cookie as it goes into the auth header. DbHelper stores the cookie as the server sent it
     * (nothing encrypts it, and a stored cookieKey preference is dropped), so it is returned as is.
     */
    public String getLoginCookieDecrypt() {
        // Reads the same field as getLoginCookie, so a null cookie comes back as null.
        return loginCookie;
    }
}
