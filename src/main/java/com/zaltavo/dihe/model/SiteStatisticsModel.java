/*
 * Carries one region's statistics as a serializable bean with plain getters and setters and no
 * logic, so every value is exactly what the last setter call stored.
 */
package com.zaltavo.dihe.model;

import java.io.Serializable;

public class SiteStatisticsModel implements Serializable {
    /**
     * Each unit string is stored apart from its total, and nothing here ties area2Unit to
     * totalArea2 or areaUnit to totalArea, so a caller that changes one of a pair has to set the
     * other itself.
     */
    private String area2Unit;
    private String areaUnit;
    private String regionCode;
    private String regionName;
    /**
     * totalArea is kept as text while totalArea2 is a long that reads 0 until set; no conversion
     * runs between them.
     */
    private String totalArea;
    private long totalArea2;
    private String totalSupplyNum;

    public long getTotalArea2() {
        return this.totalArea2;
    }

    public void setTotalArea2(long totalArea2) {
        this.totalArea2 = totalArea2;
    }

    public String getArea2Unit() {
        return this.area2Unit;
    }

    public void setArea2Unit(String area2Unit) {
        this.area2Unit = area2Unit;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTotalArea() {
        return this.totalArea;
    }

    public void setTotalArea(String totalArea) {
        this.totalArea = totalArea;
    }

    public String getTotalSupplyNum() {
        return this.totalSupplyNum;
    }

    public void setTotalSupplyNum(String totalSupplyNum) {
        this.totalSupplyNum = totalSupplyNum;
    }

    public String getAreaUnit() {
        return this.areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }
}
