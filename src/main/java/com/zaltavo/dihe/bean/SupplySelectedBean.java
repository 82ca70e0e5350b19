/*
 * Stores one set of supply-filter choices: a city with its code and name, up to three nested
 * region codes, an area range and a year, each with a code and a label, plus an int position for
 * each choice. Positions start at 0 and strings start at null, and no code here keeps a position
 * in step with its code. The fixed serialVersionUID and the kjframe @Id key let instances be
 * serialized and saved through KJDB.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class SupplySelectedBean implements Serializable {
    /**
     * Fixed at 1L so the serialized form stays readable after fields are added; change it only
     * when older serialized copies should be rejected on purpose.
     */
    private static final long serialVersionUID = 1L;
    @Id
    private String id;
    /**
     * regionCode and regionName describe the city, while regionCode1 to regionCode3 hold the finer
     * region levels; each is set independently of the others.
     */
    private String regionCode; // 市级省地区id
    private String regionName; //城市名
    private String areaCode;//面积id
    private String areaName;//面积范围
    private String regionCode1; // 所在区域Id
    private String regionCode2; // 所在地区街道
    private String regionCode3; // 所在地区街道1
    private String yearCode;//年份id
    private String yearName;//年份

    /**
     * These accessors read fields declared further down the class, which Java permits regardless
     * of order.
     */
    public int getRegionPosition1() {
        return regionPosition1;
    }

    public void setRegionPosition1(int regionPosition1) {
        this.regionPosition1 = regionPosition1;
    }

    public int getRegionPosition2() {
        return regionPosition2;
    }

    public void setRegionPosition2(int regionPosition2) {
        this.regionPosition2 = regionPosition2;
    }

    public int getRegionPosition3() {
        return regionPosition3;
    }

    public void setRegionPosition3(int regionPosition3) {
        this.regionPosition3 = regionPosition3;
    }

    public int getAreaPosition() {
        return areaPosition;
    }

    public void setAreaPosition(int areaPosition) {
        this.areaPosition = areaPosition;
    }

    public int getYearPosition() {
        return yearPosition;
    }

    public void setYearPosition(int yearPosition) {
        this.yearPosition = yearPosition;
    }

    /**
     * Each defaults to 0, so a bean that was never set reports position 0 for every choice rather
     * than a missing value.
     */
    private int regionPosition1 = 0; //地区选择1
    private int regionPosition2 = 0; //地区选择2
    private int regionPosition3 = 0; //地区选择3
    private int areaPosition = 0; //面积选择
    private int yearPosition = 0; //时间选择

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getRegionCode1() {
        return regionCode1;
    }

    public void setRegionCode1(String regionCode1) {
        this.regionCode1 = regionCode1;
    }

    public String getRegionCode2() {
        return regionCode2;
    }

    public void setRegionCode2(String regionCode2) {
        this.regionCode2 = regionCode2;
    }

    public String getRegionCode3() {
        return regionCode3;
    }

    public void setRegionCode3(String regionCode3) {
        this.regionCode3 = regionCode3;
    }

    public String getYearCode() {
        return yearCode;
    }

    public void setYearCode(String yearCode) {
        this.yearCode = yearCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
