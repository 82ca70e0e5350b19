// Stand-in for the app's backend (can't be had here): the in-memory state, seeded from the JSON files beside this class.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance holds everything; reset() replaces it with a fresh copy of the seed. Requests run
 * one at a time under LOCK, so nothing here is synchronized on its own. The keys the app's
 * AppConfig holds are set by BackendServer.keys and survive a reset.
 */
final class State {
    static final Object LOCK = new Object();
    /** An SMS code stays valid this long. */
    static final long SMS_VALID_MS = 10 * 60 * 1000L;
    /** A mobile can ask for a new SMS code after this long. */
    static final long SMS_INTERVAL_MS = 60 * 1000L;

    static volatile String appId;
    static volatile String saltKey;
    static volatile String desKey;
    static volatile String validationDesKey;

    private static State current;

    /** An SMS code sent to a mobile. */
    static final class Sms {
        final String code;
        final long sentAt;

        Sms(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    final String regionChangeDate;
    final List<JSONObject> regions;
    final List<JSONObject> landUse;
    final JSONObject base;
    /** Ownership kinds and their transfer modes for a new supply (transfer_parameter.json). */
    final JSONObject transferParameter;
    final JSONObject app;
    final List<JSONObject> releases;
    final List<JSONObject> users;
    final List<JSONObject> agencies;
    final List<JSONObject> supplies;
    final List<JSONObject> subjects;
    final List<JSONObject> news;
    /** Supply detail extras (photos, grade, report, archives), view services, hot keywords. */
    final JSONObject supplyDetails;
    /** The land reviews: finished viewing orders with their reviews (orders.json); the order centre is TradeState. */
    final List<JSONObject> orders;
    /** user_id -> ids of the collected supplies, newest first */
    final Map<String, List<String>> collects = new HashMap<>();

    /** login cookie (app base) -> user_id */
    final Map<String, String> sessions = new HashMap<>();
    /** cloud token (cloudmap base) -> user_id */
    final Map<String, String> cloudTokens = new HashMap<>();
    /** mobile -> the last code sent */
    final Map<String, Sms> sms = new HashMap<>();
    /** while true the server is down: it answers nothing but its control paths (BackendServer.down) */
    volatile boolean down;
    /** forgot-password key (from /userapi/checkticket) -> phone */
    final Map<String, String> resetKeys = new HashMap<>();
    /** uploaded file id -> file */
    final Map<String, Req.Part> files = new HashMap<>();
    /** sign of a website login confirmed by a scan -> user_id */
    final Map<String, String> webLogins = new HashMap<>();
    /** feedback sent from the app, oldest first */
    final List<JSONObject> feedback = new ArrayList<>();
    int nextFileId = 1;

    private State() {
        JSONObject regionData = (JSONObject) load("regions.json");
        regionChangeDate = regionData.getString("region_change_date");
        regions = objects(regionData.getJSONArray("list"));
        landUse = objects(((JSONObject) load("landuse.json")).getJSONArray("list"));
        for (JSONObject top : landUse) {
            for (JSONObject child : objects(top.getJSONArray("next"))) {
                child.put("parent_id", top.getString("id"));
                child.put("parent_name", top.getString("name"));
                child.put("isnyd", top.getIntValue("isnyd"));
            }
            top.put("parent_id", "0");
            top.put("parent_name", "");
        }
        base = (JSONObject) load("base.json");
        transferParameter = (JSONObject) load("transfer_parameter.json");
        app = (JSONObject) load("app.json");
        releases = objects(app.getJSONArray("releases"));
        users = objects((JSONArray) load("users.json"));
        agencies = objects((JSONArray) load("agencies.json"));
        supplies = objects((JSONArray) load("supplies.json"));
        subjects = objects((JSONArray) load("subjects.json"));
        news = objects((JSONArray) load("news.json"));
        supplyDetails = (JSONObject) load("supply_details.json");
        orders = objects((JSONArray) load("orders.json"));
    }

    static State get() {
        synchronized (LOCK) {
            if (current == null) {
                current = new State();
            }
            return current;
        }
    }

    static void reset() {
        synchronized (LOCK) {
            current = new State();
        }
    }

    /** Wall-clock milliseconds (not a test clock). */
    static long now() {
        return Clock.systemUTC().millis();
    }

    // ------------------------------------------------------------------ users and sessions

    JSONObject user(String userId) {
        return find(users, "user_id", userId);
    }

    JSONObject userByPhone(String phone) {
        return find(users, "phone", phone);
    }

    /** The user of a login cookie, or null. */
    JSONObject sessionUser(String cookie) {
        return cookie == null ? null : user(sessions.get(cookie));
    }

    /** The user of a cloud token, or null. */
    JSONObject cloudUser(String token) {
        return token == null ? null : user(cloudTokens.get(token));
    }

    /** A new login cookie for the user. */
    String newSession(JSONObject user) {
        String cookie = Crypto.token();
        sessions.put(cookie, user.getString("user_id"));
        return cookie;
    }

    /** A new cloud token for the user. */
    String newCloudToken(JSONObject user) {
        String token = Crypto.token();
        cloudTokens.put(token, user.getString("user_id"));
        return token;
    }

    /** Ends every login cookie and cloud token of the user (after a password change). */
    void endSessions(JSONObject user) {
        String userId = user.getString("user_id");
        sessions.values().removeIf(userId::equals);
        cloudTokens.values().removeIf(userId::equals);
    }

    String nextUserId() {
        int max = 0;
        for (JSONObject user : users) {
            max = Math.max(max, user.getIntValue("user_id"));
        }
        return String.valueOf(max + 1);
    }

    // ------------------------------------------------------------------ regions and base data

    JSONObject region(String code) {
        return find(regions, "code", code);
    }

    List<JSONObject> regionChildren(String parentCode) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject region : regions) {
            if (region.getString("parent").equals(parentCode)) {
                list.add(region);
            }
        }
        return list;
    }

    /** City and district names of a code, e.g. 440106 -> "广州市天河区"; the name of a city or province code. */
    String regionName(String code) {
        JSONObject region = region(code);
        if (region == null) {
            return "";
        }
        if (code.length() > 4) {
            JSONObject city = region(region.getString("parent"));
            if (city != null && city.getString("code").length() == 4) {
                return city.getString("name") + region.getString("name");
            }
        }
        return region.getString("name");
    }

    /** Whether a region code lies in the filter region; an empty or "0" filter takes all. */
    static boolean inRegion(String code, String filter) {
        if (filter == null || filter.isEmpty() || "0".equals(filter) || "-1".equals(filter)) {
            return true;
        }
        return code != null && code.startsWith(filter);
    }

    /** A land-use category of any level by id, or null. */
    JSONObject landUse(String id) {
        for (JSONObject top : landUse) {
            if (top.getString("id").equals(id)) {
                return top;
            }
            JSONObject child = find(objects(top.getJSONArray("next")), "id", id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    JSONObject transfer(int id) {
        for (JSONObject transfer : objects(base.getJSONArray("supply_transfer"))) {
            if (transfer.getIntValue("id") == id) {
                return transfer;
            }
        }
        return null;
    }

    JSONObject searchTag(String sn) {
        return find(objects(base.getJSONArray("supply_search_tag")), "sn", sn);
    }

    JSONObject agency(String id) {
        return find(agencies, "id", id);
    }

    JSONObject supply(String id) {
        return find(supplies, "id", id);
    }

    JSONObject newsItem(String id) {
        return find(news, "id", id);
    }

    /** The URL that shows a file (uploaded or seeded placeholder); "" for no file. */
    static String fileUrl(String base, String fileId) {
        if (fileId == null || fileId.isEmpty() || "0".equals(fileId)) {
            return "";
        }
        return base + "/file/show?id=" + fileId;
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : list) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (Iterator<Object> it = array.iterator(); it.hasNext(); ) {
                list.add((JSONObject) it.next());
            }
        }
        return list;
    }

    static Object load(String name) {
        InputStream in = State.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            throw new IllegalStateException("backend seed file missing from the class path: backend/" + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return JSON.parse(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField, Feature.AllowComment);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }
}
