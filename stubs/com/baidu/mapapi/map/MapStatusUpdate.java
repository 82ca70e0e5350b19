// Stand-in for the Baidu map SDK (not served; a device service): a change of the map's camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * What is not given (a null target, a zoom not set) keeps the map's current value when the
 * update is applied.
 */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final boolean zoomGiven;

    MapStatusUpdate(LatLng target, float zoom, boolean zoomGiven) {
        this.target = target;
        this.zoom = zoom;
        this.zoomGiven = zoomGiven;
    }
}
