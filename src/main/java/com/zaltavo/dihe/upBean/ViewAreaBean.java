/*
 * Carries the query parameters for finding land plots within a radius of a point: the centre
 * coordinates, the radius, and optional filters for keyword, region, area, use years, transfer fee
 * and sort order. Every field is a String with a plain getter and setter and no default, so any
 * value left unset stays null and no numeric or range checks happen here. Unlike ReleaseSupplyBean
 * it is not Serializable.
 */
package com.zaltavo.dihe.upBean;

/**
 * Description :根据某一坐标点和一个半径，搜索在这个范围内的地块
 */
public class ViewAreaBean {
    /**
     * 接口版本
     */
    private String apiVersion;
    /**
     * 百度地图纬度
     */
    private String bdLat;
    /**
     * 百度地图经度
     */
    private String bdLon;
    /**
     * 查询内容   关键字
     */
    private String searchText;
    /**
     * 查询内容  地区名称
     */
    private String regionName;
    /**
     * 查询内容   地区id
     */
    private String regionCode;
    /**
     * 查询内容   面积
     */
    private String areaSec;
    /**
     * 查询内容   使用年限
     */
    private String useYearSec;
    /**
     * 查询内容   转让费
     */
    private String transferFeeSec;
    /**
     * 查询内容   排序类型
     */
    private String sortCode;
    /**
     * Has no description; here it is a String that starts null, whereas ViewRectangleBean keeps
     * level as an int that starts at 0.
     */
    private String level;
    /**
     * 半径
     */
    private String radius;

    public String getAreaSec() {
        return areaSec;
    }

    public void setAreaSec(String areaSec) {
        this.areaSec = areaSec;
    }

    public String getUseYearSec() {
        return useYearSec;
    }

    public void setUseYearSec(String useYearSec) {
        this.useYearSec = useYearSec;
    }

    public String getTransferFeeSec() {
        return transferFeeSec;
    }

    public void setTransferFeeSec(String transferFeeSec) {
        this.transferFeeSec = transferFeeSec;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getBdLat() {
        return bdLat;
    }

    /**
     * Latitude and longitude are set independently; nothing here checks that both are present or
     * numeric.
     */
    public void setBdLat(String bdLat) {
        this.bdLat = bdLat;
    }

    public String getBdLon() {
        return bdLon;
    }

    public void setBdLon(String bdLon) {
        this.bdLon = bdLon;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getRadius() {
        return radius;
    }

    /**
     * Accepts any text, including empty or non-numeric values; interpreting it is up to whoever
     * reads the bean.
     */
    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
