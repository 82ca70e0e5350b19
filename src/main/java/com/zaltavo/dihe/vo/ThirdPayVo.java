package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of the pay info call: what the Alipay or WeChat SDK is given.
 */
public class ThirdPayVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private ThirdPayInfoVo info;

    public ThirdPayInfoVo getInfo() {
        return info;
    }

    public void setInfo(ThirdPayInfoVo info) {
        this.info = info;
    }
}
