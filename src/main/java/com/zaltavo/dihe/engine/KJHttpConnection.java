package com.zaltavo.dihe.engine;

import android.content.Context;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.util.Map;

/**
 * Static shortcuts to the trade base, done by KJHttpConnectionNew.
 */
public class KJHttpConnection {

    /** Signed parameters of a trade request (see KJHttpConnectionNew.initJParams). */
    public static HttpParams initJParams(Context context, String url, Map<String, String> params) {
        return KJHttpConnectionNew.initJParams(url, params);
    }

    /**
     * Sends a trade request; cacheTime is the cache time of the client, and the reply is cached
     * only when it is above 0.
     */
    public static void initPostJ(HttpParams params, String url, HttpCallBack callBack,
                                 boolean isPost, int cacheTime) {
        new KJHttpConnectionNew(cacheTime).initPostJ(params, url, callBack, isPost, cacheTime > 0);
    }
}
