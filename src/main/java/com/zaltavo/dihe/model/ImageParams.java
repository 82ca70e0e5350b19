package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * The size of one image kind that a list asks the server for (see ImageRequestModel).
 */
public class ImageParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String width;
    private String height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
