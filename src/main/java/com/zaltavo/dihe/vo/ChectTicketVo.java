/*
 * Holds the result of checking a ticket: label, name, brief and an info model. It works out two
 * flags from name. ERROR1 or ERROR2 means the user must log in again, and ERROR3 or ERROR4 sets
 * the contact state. name must be set (non-null) before either check is called.
 */
package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.model.CheckTicketModel;

import java.io.Serializable;

/**
 * com.zaltavo.dihe.vo
 * 功能： 查询凭证有效性
 */
public class ChectTicketVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String label;
    private String name;
    private String brief;

    private CheckTicketModel info;
    private boolean isNeedLogin=false;//true 需要重新登陆 false 不需要重新登陆
    /**
     * Starts false. It becomes true only when getContectState finds a match, or through
     * setIsContect.
     */
    private Boolean isContect = false;

    /**
     * Only ever sets the flag to true, never back to false. Example: after setName(ERROR3) and a
     * call to this method, it still returns true after setName("other") until setIsContect(false)
     * is called.
     */
    public boolean getContectState() {
        if (name.equals(StaticConst.ERROR3)||name.equals(StaticConst.ERROR4)){
            setIsContect(true);
        }
        return isContect;
    }

    public void setIsContect(Boolean isContect) {
        this.isContect = isContect;
    }

    /**
     * Works like getContectState. If name equals ERROR1 or ERROR2, isNeedLogin is set to true and
     * then stays true on later calls, even if name changes.
     */
    public boolean isNeedLogin() {
        if (name.equals(StaticConst.ERROR1)||name.equals(StaticConst.ERROR2)){
            setNeedLogin(true);
        }
        return isNeedLogin;
    }

    public void setNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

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

    public CheckTicketModel getInfo() {
        return info;
    }

    public void setInfo(CheckTicketModel info) {
        this.info = info;
    }

}
