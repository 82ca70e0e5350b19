package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of the validation code call read whole: info is set when the code was sent, brief says
 * why not.
 */
public class ValidationCodeVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brief;
    private String info;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
