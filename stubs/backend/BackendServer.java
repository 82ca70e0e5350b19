// Stand-in for the app's backend (can't be had here): starts the one local server of the app, trade, cloudmap and upload bases and points config.AppConfig at it.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One server per JVM on 127.0.0.1 and a free port. ensureStarted() sets the system properties that
 * config.AppConfig reads: dihe.api.app and dihe.api.trade (the code appends /orderCenter) at the
 * root, dihe.api.cloudmap at /cloudmap, dihe.api.upload at the root (/accessoryapi/add).
 * <p>
 * When another class loader (e.g. an earlier Robolectric sandbox) started it, dihe.api.app is
 * already set: this loader then uses that server, and keys / reset / smsCode / release reach it
 * through its control paths under /__backend/.
 */
public final class BackendServer {
    public static final String PROP_APP = "dihe.api.app";
    public static final String PROP_TRADE = "dihe.api.trade";
    public static final String PROP_CLOUDMAP = "dihe.api.cloudmap";
    public static final String PROP_UPLOAD = "dihe.api.upload";
    private static final String CONTROL = "/__backend";

    /** The server, when this class loader started it. */
    private static HttpServer server;
    /** The base URL of the server in use. */
    private static String base;

    private BackendServer() {
    }

    /** Starts the server once per JVM (or joins the running one) and returns its base URL. */
    public static synchronized String ensureStarted() {
        if (base == null) {
            String running = System.getProperty(PROP_APP);
            if (running != null) {
                base = running;
            } else {
                start(true);
            }
        }
        return base;
    }

    /** The secrets that AppConfig holds (jAppId, jSaltKey, jDesKey, jValidationDesKey). */
    public static void keys(String appId, String saltKey, String desKey, String validationDesKey) {
        if (isRemote()) {
            control("/keys", "appId", appId, "saltKey", saltKey, "desKey", desKey,
                    "validationDesKey", validationDesKey);
            return;
        }
        State.appId = appId;
        State.saltKey = saltKey;
        State.desKey = desKey;
        State.validationDesKey = validationDesKey;
    }

    /** Reloads the seeded state (users, sessions, codes, uploads ... start over). */
    public static void reset() {
        if (isRemote()) {
            control("/reset");
            return;
        }
        State.reset();
    }

    /** Takes the server down (it closes every connection unanswered) or up again; a reset brings it up. */
    public static void down(boolean down) {
        if (isRemote()) {
            control("/down", "down", String.valueOf(down));
            return;
        }
        State.get().down = down;
    }

    /** The last SMS code sent to the mobile (/smsapi/gettickettow), or null. */
    public static String smsCode(String mobile) {
        if (isRemote()) {
            String code = control("/sms", "mobile", mobile);
            return code.isEmpty() ? null : code;
        }
        synchronized (State.LOCK) {
            State.Sms sms = State.get().sms.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    /** Publishes a release for /appversionapi/check (until the next reset). */
    public static void release(int versionNo, String versionSn, int forceUpgrade, String brief) {
        if (isRemote()) {
            control("/release", "version_no", String.valueOf(versionNo), "version_sn", versionSn,
                    "force_upgrade", String.valueOf(forceUpgrade), "brief", brief);
            return;
        }
        synchronized (State.LOCK) {
            addRelease(versionNo, versionSn, forceUpgrade, brief);
        }
    }

    /**
     * Starts the server and prints its base URL and paths. Optional arguments: appId saltKey
     * desKey validationDesKey.
     */
    public static void main(String[] args) {
        synchronized (BackendServer.class) {
            start(false);
        }
        if (args.length == 4) {
            keys(args[0], args[1], args[2], args[3]);
        }
        System.out.println(base);
        Map<String, List<String>> listing = routes().listing();
        for (Map.Entry<String, List<String>> entry : listing.entrySet()) {
            System.out.println("  " + entry.getKey() + ": " + String.join(" ", entry.getValue()));
        }
    }

    private static boolean isRemote() {
        synchronized (BackendServer.class) {
            if (base == null && System.getProperty(PROP_APP) != null) {
                base = System.getProperty(PROP_APP);
            }
            return base != null && server == null;
        }
    }

    private static Routes routes() {
        Routes routes = new Routes();
        StartApi.register(routes);
        UserApi.register(routes);
        AccountApi.register(routes);
        AgencyApi.register(routes);
        CloudMapApi.register(routes);
        HomeApi.register(routes);
        FileApi.register(routes);
        HelpApi.register(routes);
        ScanApi.register(routes);
        FeedbackApi.register(routes);
        WalletApi.register(routes);
        NewsApi.register(routes);
        WishApi.register(routes);
        MessageApi.register(routes);
        ReleaseApi.register(routes);
        CollectApi.register(routes);
        SupplyApi.register(routes);
        OrderApi.register(routes);
        routes.raw(CONTROL + "/keys", req -> {
            State.appId = req.param("appId");
            State.saltKey = req.param("saltKey");
            State.desKey = req.param("desKey");
            State.validationDesKey = req.param("validationDesKey");
            return Reply.text(200, "text/plain", "");
        });
        routes.raw(CONTROL + "/reset", req -> {
            State.reset();
            return Reply.text(200, "text/plain", "");
        });
        routes.raw(CONTROL + "/down", req -> {
            State.get().down = Boolean.parseBoolean(req.param("down"));
            return Reply.text(200, "text/plain", "");
        });
        routes.raw(CONTROL + "/sms", req -> {
            State.Sms sms = State.get().sms.get(req.param("mobile", ""));
            return Reply.text(200, "text/plain", sms == null ? "" : sms.code);
        });
        routes.raw(CONTROL + "/release", req -> {
            addRelease(req.intParam("version_no", 0), req.param("version_sn", ""),
                    req.intParam("force_upgrade", 0), req.param("brief", ""));
            return Reply.text(200, "text/plain", "");
        });
        return routes;
    }

    private static void addRelease(int versionNo, String versionSn, int forceUpgrade, String brief) {
        JSONObject release = new JSONObject(true);
        release.put("version_no", versionNo);
        release.put("version_sn", versionSn);
        release.put("force_upgrade", forceUpgrade);
        release.put("brief", brief);
        State.get().releases.add(release);
    }

    /**
     * Binds 127.0.0.1 on a free port. With daemon, the server's threads are daemon threads (its
     * dispatcher takes that from the thread that starts it), so a test JVM can end.
     */
    private static void start(boolean daemon) {
        try {
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            Routes routes = routes();
            s.createContext("/", routes);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            if (daemon) {
                Thread starter = new Thread(s::start, "backend-stand-in-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } else {
                s.start();
            }
            server = s;
            base = "http://127.0.0.1:" + s.getAddress().getPort();
            routes.setBase(base);
            State.get();
            System.setProperty(PROP_APP, base);
            System.setProperty(PROP_TRADE, base);
            System.setProperty(PROP_CLOUDMAP, base + Routes.CLOUD);
            System.setProperty(PROP_UPLOAD, base);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("backend stand-in start interrupted", e);
        }
    }

    /** POSTs name/value pairs to a control path of the running server; returns the reply text. */
    private static String control(String path, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8").replace("+", "%20"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(base + CONTROL + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("backend stand-in control " + path + ": HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in not reachable at " + base, e);
        }
    }
}
