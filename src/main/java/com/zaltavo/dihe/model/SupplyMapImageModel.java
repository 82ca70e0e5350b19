/*
 * Holds a supply code, three link strings and two untyped values as a serializable bean with
 * direct accessors and no logic.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SupplyMapImageModel implements Serializable {
    /**
     * landPlaningLink, redLineLink and waterDropLink are separate strings with no URL check;
     * setting one leaves the others null.
     */
    private String landPlaningLink;
    /**
     * link and type are typed Object, so any value is accepted and readers must cast; serializing
     * this object throws NotSerializableException if a stored value is not Serializable.
     */
    private Object link;
    private String redLineLink;
    private String supplyCode;
    private Object type;
    private String waterDropLink;

    public String getSupplyCode() {
        return this.supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public Object getLink() {
        return this.link;
    }

    public void setLink(Object link) {
        this.link = link;
    }

    public Object getType() {
        return this.type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getWaterDropLink() {
        return this.waterDropLink;
    }

    public void setWaterDropLink(String waterDropLink) {
        this.waterDropLink = waterDropLink;
    }

    public String getRedLineLink() {
        return this.redLineLink;
    }

    public void setRedLineLink(String redLineLink) {
        this.redLineLink = redLineLink;
    }

    public String getLandPlaningLink() {
        return this.landPlaningLink;
    }

    public void setLandPlaningLink(String landPlaningLink) {
        this.landPlaningLink = landPlaningLink;
    }
}
