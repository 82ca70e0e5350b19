// Stand-in for the Baidu map SDK (not served; a device service): one location fix.
package com.baidu.location;

/**
 * A fix as LocationClient hands it out; all values are fixed when it is made.
 */
public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, float radius, String province,
               String city, String cityCode, String district, String street, String streetNumber,
               String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = new Address(addrStr, cityCode, street);
    }

    /** 161: a fix made from the network (cell / Wi-Fi). */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public Address getAddress() {
        return address;
    }
}
