package com.zaltavo.dihe.model;

import java.io.Serializable;

/**
 * A point of a plot outline on the measuring page.
 */
public class LandUseLabelPositionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private double lng;
    private double lat;

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
