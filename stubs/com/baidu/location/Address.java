// Stand-in for the Baidu map SDK (not served; a device service): the address part of a fix.
package com.baidu.location;

public class Address {
    /** The whole address as one string, e.g. "广东省广州市天河区". */
    public final String address;
    public final String cityCode;
    public final String street;

    Address(String address, String cityCode, String street) {
        this.address = address;
        this.cityCode = cityCode;
        this.street = street;
    }
}
