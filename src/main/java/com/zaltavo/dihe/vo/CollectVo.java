package com.zaltavo.dihe.vo;

import com.zaltavo.dihe.config.StaticConst;

import java.io.Serializable;

/**
 * Reply of /collectapi/mylist read whole; an error name of StaticConst.ERROR1 or ERROR2 asks for
 * a new login.
 */
public class CollectVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String name;
    private String brief;
    private CollectListVo info;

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

    public CollectListVo getInfo() {
        return info;
    }

    public void setInfo(CollectListVo info) {
        this.info = info;
    }

    private boolean isNeedLogin = false;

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
}
