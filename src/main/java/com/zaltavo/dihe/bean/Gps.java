/*
 * Holds one latitude and longitude pair as two doubles; each instance is built through the
 * two-argument constructor and can be changed afterwards through the setters.
 */
package com.zaltavo.dihe.bean;

import java.io.Serializable;

/**
 * A coordinate pair as CoordinateUtil hands it back (wgLat, wgLon).
 */
public class Gps implements Serializable {
    private static final long serialVersionUID = 1L;

    private double wgLat;
    private double wgLon;

    public double getWgLat() {
        return wgLat;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }

    /**
     * There is no no-argument constructor, so both values must be given when the object is
     * created.
     */
    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }
}
