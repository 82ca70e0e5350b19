/*
 * Carries the query parameters for finding land plots inside a map rectangle. The rectangle is
 * given by its lower-left (min) and upper-right (max) corner coordinates. It also carries the same
 * keyword, region, area, use-year, transfer-fee and sort filters as the radius query. Each field
 * has a plain getter and setter with no checks, so Strings left unset stay null and nothing
 * ensures the min values are below the max values.
 */
package com.zaltavo.dihe.upBean;

/**
 * Description :传 矩形包含的左下角坐标点和右上角坐标点
 */
public class ViewRectangleBean {

    /**
     * 接口版本
     */
    private String apiVersion;

    /**
     * 矩形右上角-百度纬度
     */
    private String maxBdLat;
    /**
     * 矩形右上角-百度经度
     */
    private String maxBdLon;

    /**
     * 矩形左下角-百度纬度
     */
    private String minBdLat;
    /**
     * 矩形左下角-百度经度
     */
    private String minBdLon;
    /**
     * 查询内容   关键字
     */
    private String searchText;
    /**
     * 查询内容   地区名称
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
     * 查询内容  转让费
     */
    private String transferFeeSec;
    /**
     * 查询内容  排序
     */
    private String sortCode;

    /**
     * Differs in type from the String level in ViewAreaBean, so code copying values between the
     * two beans has to convert it.
     */
    private int level;//用于区分
    
    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getMaxBdLat() {
        return maxBdLat;
    }

    /**
     * Any string is stored; if a caller swaps the max and min corners, nothing here corrects them.
     */
    public void setMaxBdLat(String maxBdLat) {
        this.maxBdLat = maxBdLat;
    }

    public String getMaxBdLon() {
        return maxBdLon;
    }

    public void setMaxBdLon(String maxBdLon) {
        this.maxBdLon = maxBdLon;
    }

    public String getMinBdLat() {
        return minBdLat;
    }

    public void setMinBdLat(String minBdLat) {
        this.minBdLat = minBdLat;
    }

    public String getMinBdLon() {
        return minBdLon;
    }

    public void setMinBdLon(String minBdLon) {
        this.minBdLon = minBdLon;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Accepts any int; 0 is also the value of a bean whose level was never set, so the two cases
     * cannot be told apart.
     */
    public void setLevel(int level) {
        this.level = level;
    }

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
}
