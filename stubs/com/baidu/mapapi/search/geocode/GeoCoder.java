// Stand-in for the Baidu map SDK (not served; a device service): address search; no search service here, so nothing is found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Every request is answered on the main thread, after the call has returned, with a result
 * whose error is RESULT_NOT_FOUND and which holds no point and no address. A destroyed coder
 * answers nothing more.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The same as setOnGetGeoCodeResultListener (GeoCoderDemo calls it by this name). */
    public void setOnGetGeoCoderResultListener(OnGetGeoCoderResultListener listener) {
        setOnGetGeoCodeResultListener(listener);
    }

    public boolean geocode(GeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(new GeoCodeResult(
                            SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                            SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
