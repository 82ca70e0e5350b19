// Stand-in for the Baidu map SDK (not served; a device service): a picture pinned to a point of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps what its MarkerOptions held; equals is identity, so one marker equals only itself.
 */
public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    final boolean draggable;
    final MarkerOptions.MarkerAnimateType animateType;

    Marker(LatLng position, BitmapDescriptor icon, boolean draggable,
           MarkerOptions.MarkerAnimateType animateType) {
        this.position = position;
        this.icon = icon;
        this.draggable = draggable;
        this.animateType = animateType;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Draws it above every other overlay of its map. */
    public void setToTop() {
        if (map != null) {
            map.bringToTop(this);
        }
    }
}
