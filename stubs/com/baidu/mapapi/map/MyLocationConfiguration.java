// Stand-in for the Baidu map SDK (not served; a device service): how the location layer shows the user's position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    /** Icon of the position; null for the default one. */
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
                                   BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        /** The position is shown; the camera stays where it is. */
        NORMAL,
        /** The camera follows the position. */
        FOLLOWING
    }
}
