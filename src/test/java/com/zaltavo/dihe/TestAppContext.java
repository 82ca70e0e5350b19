package com.zaltavo.dihe;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.service.LocationNotificationService;
import com.zaltavo.dihe.utils.ButtonUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application under Robolectric (robolectric.properties): the app's servers are the backend stand-in
 * in stubs/, which must be up and named in the system properties before AppConfig reads its hosts; and
 * Fresco's SoLoader needs its test mode on the JVM before AppContext starts Fresco. Robolectric binds no
 * service by itself, so the app's bound service is created and handed to bindService here, as Android would.
 * Each test starts the app afresh, but Robolectric keeps static fields between tests: the double-tap guard
 * forgets the previous test's last tap, StaticConst's shared state starts empty and FileProvider forgets the
 * previous test's folders, as in a new process; and external storage is mounted, as on a phone.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        try {
            Field lastClick = ButtonUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
            for (Field field : StaticConst.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection<?>) field.get(null)).clear();
                }
            }
            StaticConst.isFirst = true;
            Field fileRoots = FileProvider.class.getDeclaredField("sCache");
            fileRoots.setAccessible(true);
            ((Map<?, ?>) fileRoots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackendServer.ensureStarted();
        SoLoader.setInTestMode();
        super.onCreate();
        BackendServer.keys(AppConfig.jAppId, AppConfig.jSaltKey, AppConfig.jDesKey, AppConfig.jValidationDesKey);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, LocationNotificationService.class),
                Robolectric.buildService(LocationNotificationService.class).create().get().onBind(new Intent()));
    }
}
