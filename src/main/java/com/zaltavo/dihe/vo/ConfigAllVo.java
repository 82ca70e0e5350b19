/*
 * Holds the whole parsed config reply, with its single payload kept as one ConfigAllListVo under
 * info.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of ConfigDataParser read whole.
 */
public class ConfigAllVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ConfigAllListVo info;

    public ConfigAllListVo getInfo() {
        return info;
    }

    public void setInfo(ConfigAllListVo info) {
        this.info = info;
    }
}
