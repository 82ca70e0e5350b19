// Stand-in for the Baidu map SDK (not served; a device service): address search, answered from settings.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Every request is answered on the main thread, after the call has returned. There is no search
 * service here, so the places come from settings, as the location stand-in's fix does:
 * <pre>
 *   dihe.geocode.&lt;address&gt;   "lat,lng": where an address lies; other addresses are not found
 *   dihe.geocode.city        the city of any point asked for, with dihe.geocode.province,
 *                            .district, .street and .number; unset, no point has an address
 * </pre>
 * A result not found has error RESULT_NOT_FOUND and holds no point and no address. A destroyed
 * coder answers nothing more.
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
        String point = option.address == null ? null : System.getProperty("dihe.geocode." + option.address);
        final GeoCodeResult result;
        if (point == null) {
            result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            String[] latLng = point.split(",");
            result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                    new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())),
                    option.address);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String city = System.getProperty("dihe.geocode.city");
        final ReverseGeoCodeResult result;
        if (city == null || option.location == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.province = System.getProperty("dihe.geocode.province", "");
            address.city = city;
            address.district = System.getProperty("dihe.geocode.district", "");
            address.street = System.getProperty("dihe.geocode.street", "");
            address.streetNumber = System.getProperty("dihe.geocode.number", "");
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.location, address);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
