// Stand-in for the Baidu map SDK (not served; a device service): the camera of a map (centre and zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    /** Centre of the map; null in a status built without a target. */
    public final LatLng target;
    /** Zoom level; only meaningful when it was given (see zoomGiven). */
    public final float zoom;
    /** False for a status built without zoom(): applying it keeps the map's zoom. */
    final boolean zoomGiven;

    MapStatus(LatLng target, float zoom, boolean zoomGiven) {
        this.target = target;
        this.zoom = zoom;
        this.zoomGiven = zoomGiven;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private boolean zoomGiven;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            this.zoomGiven = true;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, zoomGiven);
        }
    }
}
