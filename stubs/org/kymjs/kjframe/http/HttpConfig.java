// Replacement for KJFrame (not served by any registry): settings of a KJHttp (timeout, pool size, disk cache folder, size and lifetime).
package org.kymjs.kjframe.http;

public class HttpConfig {

    /** Disk cache folder, relative to the external storage directory. */
    public static String CACHEPATH = "httpCache";

    /** Connect and read timeout in milliseconds. */
    public int TIMEOUT = 10000;

    /** Number of threads that run this KJHttp's requests. */
    public int NETWORK_POOL_SIZE = 4;

    /** Bytes the cache folder may hold; the oldest entries are removed past this size. */
    public int DISK_CACHE_SIZE = 5 * 1024 * 1024;

    /** How long a cached response stays usable, in minutes. */
    public int cacheTime = 5;

    /** Kept for the callers that set it; KJHttp does not read it. */
    public boolean useDelayCache = false;

    public HttpConfig() {
    }
}
