// Stand-in for the Baidu map SDK (not served; a device service): the answer to a geocode (address to point).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;

    GeoCodeResult(ERRORNO error, LatLng location, String address) {
        this.error = error;
        this.location = location;
        this.address = address;
    }

    /** The point found; null when none was. */
    public LatLng getLocation() {
        return location;
    }

    /** The address the point was found for; null when none was. */
    public String getAddress() {
        return address;
    }
}
