/*
 * Wraps one KJHttp client and sends requests to one of several hosts. The constructor sets up a
 * single client that all request and cache methods share. Each method builds its URL from an
 * AppConfig host plus a path and runs a POST or GET, with a cache flag and a callback. The cache
 * readers build the URL the same way as the matching request method, so a lookup names the same
 * address the request used. The static initJParams overloads build signed form parameters, and
 * initJMapParams builds a JSON body for initPostJMap.
 */
package com.zaltavo.dihe.engine;

import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.utils.DateUtil;
import com.zaltavo.dihe.utils.JMd5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Kjhttp即现在希望聚焦于移动端异步并发网络加载
 */
public class KJHttpConnectionNew {
    HttpConfig httpConfig = null;
    KJHttp kjHttp = null;

    public KJHttpConnectionNew(int cacheTime) {
        // CACHEPATH is a static field, so this assignment applies to every HttpConfig, not only
        // the one built below.
        HttpConfig.CACHEPATH = "dh/httpCache";
        httpConfig = new HttpConfig();
        httpConfig.TIMEOUT = 30000;
        httpConfig.NETWORK_POOL_SIZE = 8;
        // 6 * 1024 * 1024 = 6,291,456.
        httpConfig.DISK_CACHE_SIZE = 6 * 1024 * 1024;
        httpConfig.cacheTime = cacheTime;//缓存时间单位为分钟
        // The client is built once, from the config filled in above, and every request and cache
        // method below uses this instance.
        kjHttp = new KJHttp(httpConfig);
    }

    //取消本次操作
    public void onCancelAll() {
        kjHttp.cancelAll();
    }


    public HttpConfig getHttpConfig() {
        return httpConfig;
    }

    /**
     * Replaces only the stored reference; kjHttp is not rebuilt, so after this call getHttpConfig
     * returns this object rather than the one passed to the client in the constructor.
     */
    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    public String getCacheString(String url) {
        // The URL is built just as in initPost and initPostJson, so the cache lookup uses the same
        // address they requested.
        String methodUrl = AppConfig.API_HOST + url;
        return kjHttp.getStringCache(methodUrl);
    }

    public String getJCacheString(String url) {
        // The URL is built just as in the three-argument-path initPostJ, including the
        // "/orderCenter" segment.
        String methodUrl = AppConfig.TRADE_HOST + "/orderCenter" + url;
        return kjHttp.getStringCache(methodUrl);
    }

    public String getCacheString(HttpParams params, String url) {
        String methodUrl = AppConfig.API_HOST + url;
        return kjHttp.getStringCache(methodUrl, params);
    }

    public String getJCacheString(HttpParams params, String url) {
        String methodUrl = AppConfig.TRADE_HOST + "/orderCenter" + url;
        return kjHttp.getStringCache(methodUrl, params);
    }

    /**
     * isPost is a Boolean, so passing null throws NullPointerException when it is unboxed in the
     * if.
     */
    public void initPost(HttpParams params, String url, HttpCallBack callBack,
                         Boolean isPost, boolean isCache) {
        String methodUrl = AppConfig.API_HOST + url;
        if (isPost) {
            kjHttp.post(methodUrl, params, isCache, callBack);
        } else {
            kjHttp.get(methodUrl, params, isCache, callBack);
        }
    }

    /**
     * The body is the same as initPost: the same host, the same post and get calls, and the same
     * params.
     */
    public void initPostJson(HttpParams params, String url, HttpCallBack callBack,
                             Boolean isPost, boolean isCache) {
        String methodUrl = AppConfig.API_HOST + url;
        if (isPost) {
            kjHttp.post(methodUrl, params, isCache, callBack);
        } else {
            kjHttp.get(methodUrl, params, isCache, callBack);
        }

    }

    public void initPostJ(HttpParams params, String url, HttpCallBack callBack,
                          boolean isPost, boolean isCache) {
        if (isPost) {
            kjHttp.post(AppConfig.TRADE_HOST + "/orderCenter" + url, params, isCache, callBack);
        } else {
            kjHttp.get(AppConfig.TRADE_HOST + "/orderCenter" + url, params, isCache, callBack);
        }
    }

    /**
     * Uses jsonPost and jsonGet on CLOUD_MAP_HOST; the params are meant to come from
     * initJMapParams, which carries a JSON string instead of form fields.
     */
    public void initPostJMap(HttpParams params, String url, HttpCallBack callBack,
                             boolean isPost, boolean isCache) {
        if (isPost) {
            kjHttp.jsonPost(AppConfig.CLOUD_MAP_HOST + url, params, isCache, callBack);
        } else {
            kjHttp.jsonGet(AppConfig.CLOUD_MAP_HOST + url, params, isCache, callBack);
        }
    }

    /**
     * Adds a JSON content type and a "token=" cookie built from auth, then copies every map entry
     * into one JSONObject. If put throws for an entry, the trace is printed and that entry is left
     * out, while the rest are still sent.
     */
    public HttpParams initJMapParams(Map<String, Object> map, String auth) {
        HttpParams httpParams = new HttpParams();
        httpParams.putHeaders("Content-Type", "application/json");
        httpParams.putHeaders("cookie", "token=" + auth);
        JSONObject jsonObject = new JSONObject();
        Iterator<Entry<String, Object>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<String, Object> entry = entries.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        httpParams.putJsonParams(jsonObject.toString());
        return httpParams;
    }

    /**
     * Same as the two-argument overload, but adds no headers.
     */
    public HttpParams initJMapParams(Map<String, Object> map) {
        HttpParams httpParams = new HttpParams();
        JSONObject jsonObject = new JSONObject();
        Iterator<Entry<String, Object>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Entry<String, Object> entry = entries.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        httpParams.putJsonParams(jsonObject.toString());
        return httpParams;
    }

    /**
     * The caller supplies the whole base URL, so no AppConfig host is added here.
     */
    public void initPostJ(HttpParams params, String baseUrl, String url, HttpCallBack callBack,
                          Boolean isPost, boolean isCache) {
        if (isPost) {
            kjHttp.post(baseUrl + url, params, isCache, callBack);
        } else {
            kjHttp.get(baseUrl + url, params, isCache, callBack);
        }
    }

    /**
     * 初始化请求基本参数
     *
     * @param url            请求地址
     * @param params         请 求参数
     * @return appId: 唯一标识 timestamp：请求时间戳 sign：请求签名
     */
    public static HttpParams initJParams(String url, Map<String, String> params) {
        // indexOf checks the whole string, not just its start; for example "/order/list" becomes
        // "/orderCenter/order/list", while a URL that already contains "/orderCenter" anywhere is
        // left unchanged.
        if (url.indexOf("/orderCenter") == -1) {
            url = "/orderCenter" + url;
        }
        // The sign input is built in this order: path, timestamp, jAppId, each value in key order,
        // then jSaltKey. Keys are not part of the sign input.
        StringBuilder StringBuilder = new StringBuilder(url);
        String nowDateStr = DateUtil.getCurDateStr();
        StringBuilder.append(nowDateStr);
        StringBuilder.append(AppConfig.jAppId);
        List<Entry<String, String>> list_Data = new ArrayList<Entry<String, String>>(
                params.entrySet());
        // 参数排序
        Collections.sort(list_Data, new Comparator<Entry<String, String>>() {
            @Override
            public int compare(Entry<String, String> o1,
                               Entry<String, String> o2) {
                // String.compareTo sorts by UTF-16 code units, so "B" comes before "a". Keys must
                // not be null.
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        HttpParams httpParams = new HttpParams();
        for (Entry<String, String> map : list_Data) {
            // The raw value goes into the sign before any escaping. A null value passes here but
            // throws NullPointerException at indexOf on the next line.
            StringBuilder.append(map.getValue());
            if (map.getValue().indexOf("+") != -1) {
                httpParams.put(map.getKey(),
                        map.getValue().replace("+", "%2B"));
            } else {
                httpParams.put(map.getKey(), map.getValue());
            }
            // Here '+' becomes %2B and '&' becomes %26, so "a+b&c" gives "a%2Bb%26c". This put
            // uses the same key as the put just above.
            if (map.getValue().indexOf("&") != -1) {
                httpParams.put(map.getKey(),
                        map.getValue().replace("+", "%2B").replace("&", "%26"));
            } else {
                httpParams.put(map.getKey(), map.getValue().replace("+", "%2B"));
            }
        }
        StringBuilder.append(AppConfig.jSaltKey);
        //整理请求公共参数
        httpParams.put("appId", AppConfig.jAppId);
        httpParams.put("timestamp", nowDateStr);
        httpParams.put("sign",
                JMd5Util.MD5(StringBuilder.toString(), false));
        return httpParams;
    }

    /**
     * 初始化请求基本参数，通过isCache来控制数据是每次拿最新的还是使用缓存
     *
     * @param url     请求地址
     * @param params  请求参数
     * @param isCache 为true时同一天内的请求参数一致
     * @return HttpParams
     */
    public static HttpParams initJParams(String url,
                                         Map<String, String> params, boolean isCache) {
        // The prefix rule is the same as in the two-argument overload.
        url = url.indexOf("/orderCenter") == -1 ? "/orderCenter" + url : url;// 没有/orderCenter前缀则添加
        StringBuilder StringBuilder = new StringBuilder(url);
        String nowDateStr = DateUtil.getCurDateStr();
        if (isCache) {
            //同一天之内的请求一致
            nowDateStr = nowDateStr.substring(0, 11) + "09:00:00";
        }

        StringBuilder.append(nowDateStr);
        StringBuilder.append(AppConfig.jAppId);
        List<Entry<String, String>> list_Data = new ArrayList<>(
                params.entrySet());
        // 参数排序
        Collections.sort(list_Data, new Comparator<Entry<String, String>>() {
            @Override
            public int compare(Entry<String, String> o1,
                               Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        HttpParams httpParams = new HttpParams();
        for (Entry<String, String> map : list_Data) {
            StringBuilder.append(map.getValue());
            //处理特殊字符传入服务器时会自动变成空格的问题
            if (map.getValue().indexOf("+") != -1) {
                httpParams.put(map.getKey(),
                        map.getValue().replace("+", "%2B"));
            } else {
                httpParams.put(map.getKey(), map.getValue());
            }
        }
        StringBuilder.append(AppConfig.jSaltKey);
        //整理请求公共参数
        httpParams.put("appId", AppConfig.jAppId);
        httpParams.put("timestamp", nowDateStr);
        httpParams.put("sign",
                JMd5Util.MD5(StringBuilder.toString(), false));
        return httpParams;
    }

}
