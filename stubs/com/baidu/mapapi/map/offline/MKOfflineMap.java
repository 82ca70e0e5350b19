// Stand-in for the Baidu map SDK (not served; a device service): offline map downloads; nothing can be downloaded here.
package com.baidu.mapapi.map.offline;

/**
 * There is no map server, so no city is ever downloaded: start() refuses and the listener is
 * never told of any progress.
 */
public class MKOfflineMap {
    private MKOfflineMapListener listener;

    public void init(MKOfflineMapListener listener) {
        this.listener = listener;
    }

    /** Would download the city's offline map; returns false: nothing is downloaded. */
    public boolean start(int cityId) {
        return false;
    }

    /** Would look up the download state of a city; there is none to look up. */
    public void getUpdateInfo(int cityId) {
    }
}
