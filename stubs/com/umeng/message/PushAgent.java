package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK: there is no push service here. enable() "registers" by
 * making a device token on the device (a random UUID, kept in SharedPreferences so it stays the
 * same across starts) and hands it to the callback. No message ever arrives; the sound setting
 * and onAppStart() do nothing.
 */
public class PushAgent {

    private static final String PREFS_NAME = "umeng_push_standin";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void onAppStart() {
    }

    /**
     * Makes (or reuses) the device token and reports it to the callback.
     */
    public void enable(IUmengRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_TOKEN, token).commit();
        }
        if (callback != null) {
            callback.onRegistered(token);
        }
    }

    /**
     * The device token, or "" before the first enable().
     */
    public String getRegistrationId() {
        return preferences.getString(KEY_DEVICE_TOKEN, "");
    }
}
