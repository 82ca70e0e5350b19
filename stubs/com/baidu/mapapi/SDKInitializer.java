// Stand-in for the Baidu map SDK (not served; a device service): SDK start-up; nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * The stand-in map needs no engine, key check or native library, so this does nothing.
     */
    public static void initialize(Context context) {
    }
}
