/*
 * Carries a logged-in user's profile as plain fields: identity and contact strings, role and
 * agency links, a pair of im account strings, the agency's account points and a nested cloud map
 * login. The class is Serializable, so when agency_account_points or cloudmap_login is set, its
 * type must also be Serializable for Java serialization of the whole object to succeed.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.DiHeCloudModel;

import java.io.Serializable;

/**
 * The user of a login or /userapi/userinfo reply; cloudmap_login is the cloud map login made
 * with it.
 */
public class LoginInfoVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The login cookie is stored as the string it was given, and nothing here parses, checks or
     * expires it.
     */
    private String login_cookie;
    private String user_id;
    private String user_name;
    private String nick_name;
    private String phone;
    private String head_portrait;
    /**
     * sex is a primitive int, so a user without it reads 0 rather than null.
     */
    private int sex;
    private String role;
    private String agency_id;
    private String agent_id;
    /**
     * agencyUserId is spelt in camel case, unlike its neighbours. It is held apart from agency_id
     * and agent_id, and none of the three is derived from another.
     */
    private String agencyUserId;
    /**
     * im_accid and im_token are kept as a pair of plain strings and are set and read separately.
     */
    private String im_accid;
    private String im_token;
    /**
     * Null until set, so read it only after a null check.
     */
    private LoginAgencyAccountPointsVo agency_account_points;
    /**
     * Also null until set. Any code that reads the cloud map login must check it first.
     */
    private DiHeCloudModel cloudmap_login;

    public String getLogin_cookie() {
        return login_cookie;
    }

    public void setLogin_cookie(String login_cookie) {
        this.login_cookie = login_cookie;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(String agency_id) {
        this.agency_id = agency_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getAgencyUserId() {
        return agencyUserId;
    }

    public void setAgencyUserId(String agencyUserId) {
        this.agencyUserId = agencyUserId;
    }

    public String getIm_accid() {
        return im_accid;
    }

    public void setIm_accid(String im_accid) {
        this.im_accid = im_accid;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public LoginAgencyAccountPointsVo getAgency_account_points() {
        return agency_account_points;
    }

    public void setAgency_account_points(LoginAgencyAccountPointsVo agency_account_points) {
        this.agency_account_points = agency_account_points;
    }

    public DiHeCloudModel getCloudmap_login() {
        return cloudmap_login;
    }

    public void setCloudmap_login(DiHeCloudModel cloudmap_login) {
        this.cloudmap_login = cloudmap_login;
    }
}
