// Stand-in for the app's backend (can't be had here): the path table of the one server and the checks of each base (login cookie, trade signature, cloud token).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paths of the four bases share one server: the app base and the upload endpoint at the root,
 * the trade base under /orderCenter and the cloudmap base under /cloudmap. Each area registers its
 * paths with the method of its base; a handler returns a Reply, or any object that is sent as
 * JSON. Requests are handled one at a time under State.LOCK.
 */
final class Routes implements HttpHandler {

    static final String TRADE = "/orderCenter";
    static final String CLOUD = "/cloudmap";

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private enum Kind { APP, TRADE_SIGNED, TRADE_UNSIGNED, CLOUD, CLOUD_TOKEN, RAW }

    private static final class Route {
        final Kind kind;
        final Handler handler;

        Route(Kind kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private volatile String base = "";

    void setBase(String base) {
        this.base = base;
    }

    /** App base path (GET query or POST form); req.user is the user of the `auth` cookie, if any. */
    void app(String path, Handler handler) {
        add(path, Kind.APP, handler);
    }

    /** Trade base path (after /orderCenter); the signature is checked before the handler runs. */
    void trade(String path, Handler handler) {
        add(TRADE + path, Kind.TRADE_SIGNED, handler);
    }

    /** Trade base path posted without a signature (J_PAY_INFO, J_FREE_PAY_INFO, J_CHARGE_INFO). */
    void tradeUnsigned(String path, Handler handler) {
        add(TRADE + path, Kind.TRADE_UNSIGNED, handler);
    }

    /** Cloudmap base path (JSON body); the `token` cookie is optional, req.user is its user if valid. */
    void cloud(String path, Handler handler) {
        add(CLOUD + path, Kind.CLOUD, handler);
    }

    /** Cloudmap base path that needs a valid `token` cookie; HTTP 406 without one. */
    void cloudWithToken(String path, Handler handler) {
        add(CLOUD + path, Kind.CLOUD_TOKEN, handler);
    }

    /** Any other path (files, downloads, web pages); the handler makes the whole reply. */
    void raw(String path, Handler handler) {
        add(path, Kind.RAW, handler);
    }

    private void add(String path, Kind kind, Handler handler) {
        if (routes.put(path, new Route(kind, handler)) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (State.get().down && !ex.getRequestURI().getPath().startsWith("/__backend/")) {
            ex.close();
            return;
        }
        Reply reply;
        try {
            Req req = Req.parse(ex, base);
            Route route = routes.get(req.path);
            if (route == null && req.path.length() > 1 && req.path.endsWith("/")) {
                route = routes.get(req.path.substring(0, req.path.length() - 1));
            }
            if (route == null) {
                reply = Reply.text(404, "text/plain", "no such path: " + req.path);
            } else {
                synchronized (State.LOCK) {
                    reply = run(route, req);
                }
            }
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static Reply run(Route route, Req req) throws Exception {
        State state = State.get();
        switch (route.kind) {
            case APP:
                req.user = state.sessionUser(req.cookie("auth"));
                break;
            case TRADE_SIGNED:
                String problem = signatureProblem(req);
                if (problem != null) {
                    return Reply.json(200, Envelope.error("sign_error", problem));
                }
                break;
            case CLOUD:
            case CLOUD_TOKEN:
                req.user = state.cloudUser(req.cookie("token"));
                if (route.kind == Kind.CLOUD_TOKEN && req.user == null) {
                    return Reply.json(406, Envelope.cloudFail("40006", "登录已失效，请重新登录"));
                }
                break;
            default:
                break;
        }
        Object result = route.handler.handle(req);
        return result instanceof Reply ? (Reply) result : Reply.json(200, result);
    }

    /**
     * sign = MD5("/orderCenter" + path + timestamp + appId + the business values in
     * key order + salt), compared without regard to case. The values are taken as decoded with '+'
     * kept (what this app's client sends) and, failing that, with '+' read as a space. The
     * timestamp is only checked for its form (the day-fixed variant sends 09:00:00). Null when
     * the signature holds, else the reason (a wrong signature before a malformed field).
     */
    static String signatureProblem(Req req) {
        if (State.appId == null || State.saltKey == null) {
            return "backend keys not set (BackendServer.keys)";
        }
        String problem = null;
        for (boolean plusIsSpace : new boolean[]{false, true}) {
            Map<String, String> values = new TreeMap<>();
            for (String[] pair : req.rawPairs) {
                values.putIfAbsent(Req.decode(pair[0], plusIsSpace), Req.decode(pair[1], plusIsSpace));
            }
            String appId = values.remove("appId");
            String timestamp = values.remove("timestamp");
            String sign = values.remove("sign");
            String reason = null;
            if (appId == null || timestamp == null || sign == null) {
                reason = "缺少签名参数";
            } else if (!State.appId.equals(appId)) {
                reason = "appId错误";
            } else if (!timestamp.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                reason = "timestamp格式错误";
            } else {
                StringBuilder src = new StringBuilder(req.path).append(timestamp).append(appId);
                for (String value : values.values()) {
                    src.append(value);
                }
                src.append(State.saltKey);
                if (Crypto.md5(src.toString()).equalsIgnoreCase(sign)) {
                    return null;
                }
                reason = "签名错误";
            }
            if (problem == null || reason.equals("签名错误")) {
                problem = reason;
            }
        }
        return problem;
    }

    /** The registered paths by base, for the start-up listing. */
    Map<String, List<String>> listing() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (Map.Entry<String, Route> entry : new TreeMap<>(routes).entrySet()) {
            String kind = entry.getValue().kind.name().toLowerCase();
            map.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry.getKey());
        }
        return map;
    }
}
