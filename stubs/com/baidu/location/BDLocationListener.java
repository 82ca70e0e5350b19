// Stand-in for the Baidu map SDK (not served; a device service): receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
