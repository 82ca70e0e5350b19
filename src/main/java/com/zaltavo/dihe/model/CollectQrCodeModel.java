/*
 * Holds one qrUrl string for Java serialization, null until setQrUrl is called.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class CollectQrCodeModel implements Serializable {
    private String qrUrl;

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
}
