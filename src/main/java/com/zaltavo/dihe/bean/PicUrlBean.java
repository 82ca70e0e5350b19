package com.zaltavo.dihe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures handed to the photo browser, with the one to show first.
 */
public class PicUrlBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> accessoryUrl;
    private int position;

    public List<String> getAccessoryUrl() {
        return accessoryUrl;
    }

    public void setAccessoryUrl(List<String> accessoryUrl) {
        this.accessoryUrl = accessoryUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
