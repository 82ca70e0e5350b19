/*
 * Carries a point picked on the map between screens: its coordinates as text, an address name, and
 * the latitude and longitude as doubles, all behind plain getters and setters with no validation.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

/**
 * The point the user marked on the map for a plot, with its address.
 */
public class LandManpBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String beside the two doubles, and nothing in this class keeps it in step with
     * mLatitude and mLongitude.
     */
    private String coordinates;
    private String addressName;
    private double mLatitude;
    private double mLongitude;

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }
}
