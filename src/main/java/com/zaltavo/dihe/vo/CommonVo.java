package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.config.StaticConst;

import java.io.Serializable;

/**
 * The reply envelope of the app and trade bases (label, name, brief).
 * An error name of StaticConst.ERROR1 or ERROR2 asks for a new login, ERROR5 is a wrong wallet
 * password.
 */
public class CommonVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String name;
    private String brief;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private boolean isNeedLogin = false;
    private boolean diheBaoPwdSuccess = true;

    /**
     * name must be set; a match on ERROR1 or ERROR2 sets the flag, and it stays set.
     */
    public boolean isNeedLogin() {
        if (name.equals(StaticConst.ERROR1) || name.equals(StaticConst.ERROR2)) {
            setNeedLogin(true);
        }
        return isNeedLogin;
    }

    public void setNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    /**
     * false once name is ERROR5, the answer to a wrong wallet (DiheBao) payment password.
     */
    public boolean getDiheBaoPwdSuccess() {
        if (name.equals(StaticConst.ERROR5)) {
            setDiheBaoPwdSuccess(false);
        }
        return diheBaoPwdSuccess;
    }

    public void setDiheBaoPwdSuccess(boolean diheBaoPwdSuccess) {
        this.diheBaoPwdSuccess = diheBaoPwdSuccess;
    }
}
