/*
 * Bundles a login_cookie string with a DiHeCloudModel under cloudmap_login, stored and returned
 * unchanged by plain accessors; the class itself does not implement Serializable.
 */
package com.zaltavo.dihe.model;

public class ChangePwdModel {
    /**
     * 登录凭证
     */
    private String login_cookie;
    /**
     * 用户信息
     */
    private DiHeCloudModel cloudmap_login;

    public String getLogin_cookie() {
        return login_cookie;
    }

    public void setLogin_cookie(String login_cookie) {
        this.login_cookie = login_cookie;
    }

    public DiHeCloudModel getCloudmap_login() {
        return cloudmap_login;
    }

    public void setCloudmap_login(DiHeCloudModel cloudmap_login) {
        this.cloudmap_login = cloudmap_login;
    }
}
