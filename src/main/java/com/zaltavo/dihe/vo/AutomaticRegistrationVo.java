/*
 * Holds the result of an automatic registration: a login cookie, an entrust id, an id and a
 * DiHeCloudModel for the cloud map login. Every field starts as null and is only stored and
 * returned.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.model.DiHeCloudModel;

import java.io.Serializable;

public class AutomaticRegistrationVo implements Serializable {
    /**
     * Stored as a raw string. This class does not parse or check it.
     */
    private String login_cookie;
    private String entrust_id;
    private String id;
    private DiHeCloudModel cloudmap_login;

    public String getLogin_cookie() {
        return login_cookie;
    }

    public void setLogin_cookie(String login_cookie) {
        this.login_cookie = login_cookie;
    }

    public String getEntrust_id() {
        return entrust_id;
    }

    public void setEntrust_id(String entrust_id) {
        this.entrust_id = entrust_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DiHeCloudModel getCloudmap_login() {
        return cloudmap_login;
    }

    public void setCloudmap_login(DiHeCloudModel cloudmap_login) {
        this.cloudmap_login = cloudmap_login;
    }
}
