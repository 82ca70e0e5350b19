/*
 * Serializable record of the device's position, with province, city, city code, district,
 * latitude, longitude and radius under a KJDB int key. Every field has a getter and setter, and
 * nothing here derives one field from another.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * The last location fix, kept in its KJDB table.
 */
public class LocationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    /**
     * Both coordinates default to 0.0, so a bean that was never filled reads as the point 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * A float, unlike the double coordinates, and it also starts at 0.
     */
    private float radius;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
