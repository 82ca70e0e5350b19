/*
 * Holds the text, link and QR code image of the user's invitation as a serializable bean with
 * plain accessors.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The invitation link of the user, its text and the QR code image.
 */
public class InvitelinkModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String url;
    /**
     * The accessors getQRcode and setQRcode keep the capital letters, so the property name follows
     * them as QRcode.
     */
    private String QRcode;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQRcode() {
        return QRcode;
    }

    public void setQRcode(String QRcode) {
        this.QRcode = QRcode;
    }
}
