/*
 * Holds four string attributes of one accessory, an id, a URL, a type code and a type name, each
 * read and written through a plain getter and setter. Nothing is checked or derived, every field
 * stays null until its setter runs, and the object can be Java-serialized.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class AccessoryInfoModel implements Serializable {
    private String accessoryId;

    public String getAccessoryUrl() {
        return accessoryUrl;
    }

    public String getAccessoryId() {
        return accessoryId;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setAccessoryUrl(String accessoryUrl) {
        this.accessoryUrl = accessoryUrl;
    }

    private String accessoryUrl;
    private String accessoryTypeCode;

    public String getAccessoryTypeCode() {
        return accessoryTypeCode;
    }

    public void setAccessoryTypeCode(String accessoryTypeCode) {
        this.accessoryTypeCode = accessoryTypeCode;
    }

    public String getAccessoryTypeName() {
        return accessoryTypeName;
    }

    public void setAccessoryTypeName(String accessoryTypeName) {
        this.accessoryTypeName = accessoryTypeName;
    }

    private String accessoryTypeName;
}
