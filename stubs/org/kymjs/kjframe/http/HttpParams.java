// Replacement for KJFrame (not served by any registry): request parameters (form values, files, headers, a JSON body), in insertion order.
package org.kymjs.kjframe.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * put with a key already present replaces its value and keeps its place. The getters are read by
 * KJHttp.
 */
public class HttpParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String jsonParams;

    public HttpParams() {
    }

    public void put(String key, String value) {
        fileParams.remove(key);
        urlParams.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /** A file makes the request a multipart upload. */
    public void put(String key, File file) {
        urlParams.remove(key);
        fileParams.put(key, file);
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    /** The body of jsonPost. */
    public void putJsonParams(String json) {
        jsonParams = json;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getJsonParams() {
        return jsonParams;
    }
}
