package com.zaltavo.dihe;

import com.facebook.soloader.SoLoader;
import com.zaltavo.dihe.config.AppConfig;

import backend.BackendServer;

/**
 * The application under Robolectric (robolectric.properties): the app's servers are the backend stand-in
 * in stubs/, which must be up and named in the system properties before AppConfig reads its hosts; and
 * Fresco's SoLoader needs its test mode on the JVM before AppContext starts Fresco.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        BackendServer.ensureStarted();
        SoLoader.setInTestMode();
        super.onCreate();
        BackendServer.keys(AppConfig.jAppId, AppConfig.jSaltKey, AppConfig.jDesKey, AppConfig.jValidationDesKey);
    }
}
