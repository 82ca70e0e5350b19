package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * The skin the app shows, as cached in the preferences.
 */
public class SkinVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private SkinInfoVo info;

    public SkinInfoVo getInfo() {
        return info;
    }

    public void setInfo(SkinInfoVo info) {
        this.info = info;
    }
}
