/*
 * Holds the recognised text as one string in result, which is null until it is set.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * A speech recognition result.
 */
public class NlsClientVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
