/*
 * Holds one supply record as a plain bean, with a getter and setter per field and no logic of its
 * own. It implements Serializable, so whole instances can travel through Java serialization, for
 * example inside an Android Bundle or Intent extra. Each amount is paired with its own unit
 * string, so a caller shows a value together with its unit field.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A supply of the cloud map favourites; supplyType "1", "2" or "3" picks the detail pages.
 */
public class ViewRectangleModel implements Serializable {
    /**
     * A fixed version id lets a serialized instance be read back after the class is recompiled, as
     * long as the set of fields stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The code and the type are Strings, so a check against a type value must use equals rather
     * than ==.
     */
    private String supplyCode;
    private String supplyType;
    private String supplyTypeName;
    private String title;
    private String regionName;
    private String transferModeName;
    /**
     * fee, area and area2 are primitive ints, so a record that never sets them reads as 0 rather
     * than null, and a fractional value cannot be stored.
     */
    private int fee;
    private String feeUnitName;
    private int area;
    private String areaUnit;
    /**
     * area2 has its own unit in area2Unit and does not depend on area or areaUnit.
     */
    private int area2;
    private String area2Unit;
    private String accessoryLink;

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public String getSupplyTypeName() {
        return supplyTypeName;
    }

    public void setSupplyTypeName(String supplyTypeName) {
        this.supplyTypeName = supplyTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTransferModeName() {
        return transferModeName;
    }

    public void setTransferModeName(String transferModeName) {
        this.transferModeName = transferModeName;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getFeeUnitName() {
        return feeUnitName;
    }

    public void setFeeUnitName(String feeUnitName) {
        this.feeUnitName = feeUnitName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public int getArea2() {
        return area2;
    }

    public void setArea2(int area2) {
        this.area2 = area2;
    }

    public String getArea2Unit() {
        return area2Unit;
    }

    public void setArea2Unit(String area2Unit) {
        this.area2Unit = area2Unit;
    }

    public String getAccessoryLink() {
        return accessoryLink;
    }

    public void setAccessoryLink(String accessoryLink) {
        this.accessoryLink = accessoryLink;
    }
}
