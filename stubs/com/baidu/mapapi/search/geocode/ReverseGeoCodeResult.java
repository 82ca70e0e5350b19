// Stand-in for the Baidu map SDK (not served; a device service): the answer to a reverse geocode (point to address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(ERRORNO error, LatLng location, AddressComponent addressDetail) {
        this.error = error;
        this.location = location;
        this.addressDetail = addressDetail;
    }

    /** The point the address belongs to; null when none was found. */
    public LatLng getLocation() {
        return location;
    }

    /** The parts of the address; null when none was found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
