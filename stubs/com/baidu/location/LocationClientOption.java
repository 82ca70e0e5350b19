// Stand-in for the Baidu map SDK (not served; a device service): the request settings of a LocationClient.
package com.baidu.location;

/**
 * Only kept: the stand-in client hands out the fix of its setting whatever is asked for.
 */
public class LocationClientOption {
    private String coorType;
    private int scanSpan;
    private boolean openGps;
    private boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
