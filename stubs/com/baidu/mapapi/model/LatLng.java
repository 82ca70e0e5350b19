// Stand-in for the Baidu map SDK (not served; a device service): a geographic point (degrees).
package com.baidu.mapapi.model;

import java.io.Serializable;

/**
 * Serializable because the app keeps it inside beans that it puts into a Bundle with
 * putSerializable (SiteStatisticsBaiduItem).
 */
public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
