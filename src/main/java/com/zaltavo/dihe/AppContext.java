package com.zaltavo.dihe;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltavo.dihe.common.CloudLocation;

/**
 * The application: keeps itself as the app-wide context, the screen size in pixels and the
 * customer-service SDK flag; starts the image pipeline and the map SDK, and asks for a first
 * location fix, which CloudLocation writes into the LocationBean table.
 */
public class AppContext extends Application {

    private static AppContext instance;

    /** Screen width and height in pixels. */
    public static int screenW;
    public static int screenH;

    /** True while the customer-service chat SDK is initialised. */
    public static boolean isKFSDK = false;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;

        Fresco.initialize(this);
        SDKInitializer.initialize(this);

        new CloudLocation(this).userLocation();
    }
}
