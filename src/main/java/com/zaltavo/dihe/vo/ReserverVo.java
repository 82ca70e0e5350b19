/*
 * Wraps the whole parsed reply, keeping its payload as one ReserverListVo under info, which is
 * null until set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of ReserverParser read whole.
 */
public class ReserverVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ReserverListVo info;

    public ReserverListVo getInfo() {
        return info;
    }

    public void setInfo(ReserverListVo info) {
        this.info = info;
    }
}
