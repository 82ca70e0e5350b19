// Stand-in for the Baidu map SDK (not served; a device service): the gesture switches of a map.
package com.baidu.mapapi.map;

/**
 * Only kept: the stand-in map takes no gestures.
 */
public class UiSettings {
    private boolean overlookingGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
