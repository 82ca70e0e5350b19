// Stand-in for the Baidu map SDK (not served; a device service): describes an overlay to add to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay these options describe. */
    abstract Overlay newOverlay();
}
