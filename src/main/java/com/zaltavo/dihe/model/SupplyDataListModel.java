/*
 * Holds one entry of a supply list as a serializable bean: identifiers, title, region, prices with
 * their unit names, area figures, map geometry and feature labels. Every accessor reads or writes
 * one field directly, with no validation, conversion or derived value, so the object reflects only
 * what its setters were given. Primitive fields read 0 until set and object fields read null. With
 * no explicit serialVersionUID, Java derives one from the class shape, so adding or removing a
 * field changes it and instances serialized before that change no longer deserialize.
 */
package com.zaltavo.dihe.model;

import com.zaltavo.dihe.vo.TabsModel;

import java.io.Serializable;
import java.util.List;

public class SupplyDataListModel implements Serializable {
    private String accessoryUrl;
    private int accessoryId;
    /**
     * area, mu and squareMeter are three separate numeric fields, the first two double and the
     * last int; none is computed from another here, so setting one leaves the others and their
     * unit strings unchanged.
     */
    private double area;
    private String areaUnit;
    /**
     * coordinates and geohash are both free text; nothing here checks their format or keeps one
     * consistent with the other.
     */
    private String coordinates;
    /**
     * featureLabelList and the string featureLabels are separate fields, so setting one does not
     * update the other.
     */
    private List<TabsModel> featureLabelList;
    private String featureLabels;
    /**
     * fee and fee2 are kept as text beside the unit names feeUnitName and feeUnitName2 and are
     * never parsed here, so any numeric handling belongs to the caller.
     */
    private String fee;
    private String fee2;
    private String feeUnitName;
    private String feeUnitName2;
    private String geohash;
    /**
     * hasAerial, hasRecommend, hasVideo, isDeal and isRecommend are ints rather than booleans, so
     * any value is accepted and 0 is what an unset field reads.
     */
    private int hasAerial;
    private int hasRecommend;
    private int hasVideo;
    private int id;
    private int isDeal;
    private int isRecommend;
    /**
     * isSelf is a String, unlike the int flags above, so an unset value is null rather than 0.
     */
    private String isSelf;
    private String landUseName;
    private double mu;
    private int pointOrPolygon;
    private String rank;
    private String regionCode;
    private String regionFullName;
    private int remainingYear;
    private int squareMeter;
    private String title;
    private String transferName;
    private String unitForMu;
    private String unitForSquare;

    public int getAccessoryId() {
        return this.accessoryId;
    }

    public void setAccessoryId(int accessoryId) {
        this.accessoryId = accessoryId;
    }

    public int getHasAerial() {
        return this.hasAerial;
    }

    public void setHasAerial(int hasAerial) {
        this.hasAerial = hasAerial;
    }

    public int getHasVideo() {
        return this.hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getCoordinates() {
        return this.coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getFee() {
        return this.fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee2() {
        return this.fee2;
    }

    public void setFee2(String fee2) {
        this.fee2 = fee2;
    }

    public String getFeeUnitName() {
        return this.feeUnitName;
    }

    public void setFeeUnitName(String feeUnitName) {
        this.feeUnitName = feeUnitName;
    }

    public String getFeeUnitName2() {
        return this.feeUnitName2;
    }

    public void setFeeUnitName2(String feeUnitName2) {
        this.feeUnitName2 = feeUnitName2;
    }

    public String getGeohash() {
        return this.geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDeal() {
        return this.isDeal;
    }

    public void setIsDeal(int isDeal) {
        this.isDeal = isDeal;
    }

    public int getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getLandUseName() {
        return this.landUseName;
    }

    public void setLandUseName(String landUseName) {
        this.landUseName = landUseName;
    }

    public double getMu() {
        return this.mu;
    }

    public void setMu(double mu) {
        this.mu = mu;
    }

    public int getPointOrPolygon() {
        return this.pointOrPolygon;
    }

    public void setPointOrPolygon(int pointOrPolygon) {
        this.pointOrPolygon = pointOrPolygon;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionFullName() {
        return this.regionFullName;
    }

    public void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public int getSquareMeter() {
        return this.squareMeter;
    }

    public void setSquareMeter(int squareMeter) {
        this.squareMeter = squareMeter;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransferName() {
        return this.transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getUnitForMu() {
        return this.unitForMu;
    }

    public void setUnitForMu(String unitForMu) {
        this.unitForMu = unitForMu;
    }

    public String getUnitForSquare() {
        return this.unitForSquare;
    }

    public void setUnitForSquare(String unitForSquare) {
        this.unitForSquare = unitForSquare;
    }

    public String getRank() {
        return this.rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getFeatureLabels() {
        return this.featureLabels;
    }

    public void setFeatureLabels(String featureLabels) {
        this.featureLabels = featureLabels;
    }

    public int getHasRecommend() {
        return this.hasRecommend;
    }

    public void setHasRecommend(int hasRecommend) {
        this.hasRecommend = hasRecommend;
    }

    public int getRemainingYear() {
        return this.remainingYear;
    }

    public void setRemainingYear(int remainingYear) {
        this.remainingYear = remainingYear;
    }

    public String getAccessoryUrl() {
        return this.accessoryUrl;
    }

    public void setAccessoryUrl(String accessoryUrl) {
        this.accessoryUrl = accessoryUrl;
    }

    public String getIsSelf() {
        return this.isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this object's
     * list.
     */
    public List<TabsModel> getFeatureLabelList() {
        return this.featureLabelList;
    }

    /**
     * Keeps the caller's list reference without copying it; serialization writes each element too,
     * which throws NotSerializableException if an element is not Serializable.
     */
    public void setFeatureLabelList(List<TabsModel> featureLabelList) {
        this.featureLabelList = featureLabelList;
    }

    public String getAreaUnit() {
        return this.areaUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public double getArea() {
        return this.area;
    }

    public void setArea(double area) {
        this.area = area;
    }
}
