// Stand-in for the Baidu map SDK (not served; a device service): describes a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds the Marker that BaiduMap.addOverlay places. The zIndex is only stored: this stub map
 * draws overlays in the order they were added, while the Baidu SDK draws a higher zIndex on top.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private boolean draggable;
    private MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }

    @Override
    Overlay newOverlay() {
        Marker marker = new Marker(position, icon, draggable, animateType);
        marker.zIndex = zIndex;
        return marker;
    }

    /** How a marker appears when added. */
    public enum MarkerAnimateType {
        none,
        grow
    }
}
