// Stand-in for the Baidu map SDK (not served; a device service): the location client; the fix comes from a setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no positioning service here, so the device's position is a setting, read from Java
 * system properties each time a fix is made:
 * <pre>
 *   dihe.location.province   default 广东省
 *   dihe.location.city       default 广州市
 *   dihe.location.district   default 天河区
 *   dihe.location.citycode   default 4401
 *   dihe.location.lat        default 23.129
 *   dihe.location.lng        default 113.264
 *   dihe.location.addr       default province + city + district
 * </pre>
 * Each start() (and each requestLocation() while started) hands ONE network fix (locType 161)
 * to every registered listener, on the main thread, after the call has returned. A client
 * stopped before that gets nothing.
 */
public class LocationClient {
    /** locType of a fix made from the network (cell / Wi-Fi). */
    private static final int LOC_TYPE_NETWORK = 161;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * A listener registered twice is still told once per fix.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliverFix();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            deliverFix();
        }
    }

    private void deliverFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation currentFix() {
        String province = System.getProperty("dihe.location.province", "广东省");
        String city = System.getProperty("dihe.location.city", "广州市");
        String district = System.getProperty("dihe.location.district", "天河区");
        String cityCode = System.getProperty("dihe.location.citycode", "4401");
        double lat = Double.parseDouble(System.getProperty("dihe.location.lat", "23.129"));
        double lng = Double.parseDouble(System.getProperty("dihe.location.lng", "113.264"));
        String addr = System.getProperty("dihe.location.addr", province + city + district);
        return new BDLocation(LOC_TYPE_NETWORK, lat, lng, 30f, province, city,
                cityCode, district, "", "", addr);
    }
}
