// Stand-in for the Baidu map SDK (not served; a device service): hears about offline map downloads.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

    void onGetOfflineMapState(int type, int state);
}
