/*
 * Plain Serializable data holder for the extra company and land details. Every value is kept as a
 * String, or as a String array for the certificate file URLs, with no parsing or checks, so
 * numeric-looking fields such as coveredArea or plotRatio are stored exactly as given. A boolean
 * flag travels with the data and starts false, and the accessors only read and write fields. No
 * serialVersionUID is declared, so the JVM computes one from the class shape and any change to the
 * fields alters it.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

/**
 * 我的资料-完善详资bean类
 */
public class PerfectDetailsBean implements Serializable {
    /**
     * Starts false and changes only through setChangeData; the getter is isChangeData(), which
     * Java allows to share the field's name.
     */
    private boolean isChangeData = false;

    /**
     * yearStart and yearEnd are separate strings, and nothing here checks that the start does not
     * come after the end.
     */
    private String yearStart;//企业成立时间-年开始
    private String yearEnd;//企业成立时间-年结束
    private String coveredArea;//占地面积
    private String plotRatio;//容积率
    private String townDistance;//距市中区距离
    private String facilities;//配套设施
    private String raffic;//交通条件
    private String peripheral;//周边设施
    private String strResour;//不动产
    private String industria;//产业环境
    private String soil_texture;//土壤质地
    private String agrotype;//农田类型
    private String terrain_condition;//地形条件
    private String land_building;//土地建筑工程
    private String policy_support;//政策支持
    /**
     * Named with a capital letter, unlike the other fields; its setter relies on that case
     * difference to tell the field from the parameter.
     */
    private String WarrantAllPath;
    private String cardType;//证件类型
    /**
     * Holds a single String, while land_certificate_files_url below holds an array; the two are
     * set separately and nothing keeps them in step.
     */
    private String land_certificate_files;//土地证明文件
    private String[] land_certificate_files_url;//土地证明文件

    public boolean isChangeData() {
        return isChangeData;
    }

    public void setChangeData(boolean changeData) {
        isChangeData = changeData;
    }

    /**
     * Returns the stored array reference itself, so a caller that changes its elements also
     * changes this bean's contents.
     */
    public String[] getLand_certificate_files_url() {
        return land_certificate_files_url;
    }

    public void setLand_certificate_files_url(String[] land_certificate_files_url) {
        this.land_certificate_files_url = land_certificate_files_url;
    }

    public String getLand_certificate_files() {
        return land_certificate_files;
    }

    public void setLand_certificate_files(String land_certificate_files) {
        this.land_certificate_files = land_certificate_files;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getYearStart() {
        return yearStart;
    }

    public void setYearStart(String yearStart) {
        this.yearStart = yearStart;
    }

    public String getYearEnd() {
        return yearEnd;
    }

    public void setYearEnd(String yearEnd) {
        this.yearEnd = yearEnd;
    }

    public String getCoveredArea() {
        return coveredArea;
    }

    public void setCoveredArea(String coveredArea) {
        this.coveredArea = coveredArea;
    }

    public String getPlotRatio() {
        return plotRatio;
    }

    public void setPlotRatio(String plotRatio) {
        this.plotRatio = plotRatio;
    }

    public String getTownDistance() {
        return townDistance;
    }

    public void setTownDistance(String townDistance) {
        this.townDistance = townDistance;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getRaffic() {
        return raffic;
    }

    public void setRaffic(String raffic) {
        this.raffic = raffic;
    }

    public String getPeripheral() {
        return peripheral;
    }

    public void setPeripheral(String peripheral) {
        this.peripheral = peripheral;
    }

    public String getStrResour() {
        return strResour;
    }

    public void setStrResour(String strResour) {
        this.strResour = strResour;
    }

    public String getIndustria() {
        return industria;
    }

    public void setIndustria(String industria) {
        this.industria = industria;
    }

    public String getSoil_texture() {
        return soil_texture;
    }

    public void setSoil_texture(String soil_texture) {
        this.soil_texture = soil_texture;
    }

    public String getAgrotype() {
        return agrotype;
    }

    public void setAgrotype(String agrotype) {
        this.agrotype = agrotype;
    }

    public String getTerrain_condition() {
        return terrain_condition;
    }

    public void setTerrain_condition(String terrain_condition) {
        this.terrain_condition = terrain_condition;
    }

    public String getLand_building() {
        return land_building;
    }

    public void setLand_building(String land_building) {
        this.land_building = land_building;
    }

    public String getPolicy_support() {
        return policy_support;
    }

    public void setPolicy_support(String policy_support) {
        this.policy_support = policy_support;
    }

    public String getWarrantAllPath() {
        return WarrantAllPath;
    }

    /**
     * Assigns without this. because the parameter name differs from the field only in the case of
     * its first letter.
     */
    public void setWarrantAllPath(String warrantAllPath) {
        WarrantAllPath = warrantAllPath;
    }
}
