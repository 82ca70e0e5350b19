/*
 * Serializable holder for one region's figures placed on a Baidu map: address, region code and
 * name, area totals with their unit strings, a supply count, and a position. The position is kept
 * twice, as separate latitude and longitude doubles and as a Baidu LatLng, and the setters never
 * derive one from the other.
 */
package com.zaltavo.dihe.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class SiteStatisticsBaiduItem implements Serializable {
    private String address;
    private String regionCode;
    /**
     * Setting latitude or longitude leaves mLatLng untouched, and the reverse, so a caller that
     * changes one must update the other itself.
     */
    private double latitude;
    private double longitude;
    private String regionName;
    private String totalArea;
    private String areaUnit;//单位
    /**
     * Typed long, unlike the String totals, so it defaults to 0 rather than null when it is never
     * set.
     */
    private long totalArea2;//供地个数
    private String area2Unit;//单位
    private String totalSupplyNum;
    private LatLng mLatLng;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public long getTotalArea2() {
        return totalArea2;
    }

    public void setTotalArea2(long totalArea2) {
        this.totalArea2 = totalArea2;
    }

    public String getArea2Unit() {
        return area2Unit;
    }

    public void setArea2Unit(String area2Unit) {
        this.area2Unit = area2Unit;
    }

    /**
     * The accessor names keep the field's m prefix, as getmLatLng and setmLatLng.
     */
    public LatLng getmLatLng() {
        return mLatLng;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(String totalArea) {
        this.totalArea = totalArea;
    }

    public String getTotalSupplyNum() {
        return totalSupplyNum;
    }

    public void setTotalSupplyNum(String totalSupplyNum) {
        this.totalSupplyNum = totalSupplyNum;
    }

    public String getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }
}
