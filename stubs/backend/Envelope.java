// Stand-in for the app's backend (can't be had here): the reply envelopes of the three bases, the error names and paging.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * App and trade base: {"label","name","brief","info"}; "success" is the only success label the
 * UI trusts, "warn" and "error" make the app's parser give up, except that an "error" whose name
 * is one of ERROR1..ERROR5 (StaticConst) gets through to the screen. Cloudmap base:
 * {"code":"40001","message","data"}.
 * The ERROR names are the values of config.StaticConst.ERROR1..5; keep both the same.
 */
final class Envelope {

    /** No login cookie was sent (StaticConst.ERROR1). */
    static final String ERROR1 = "not_logged_in";
    /** The login cookie is unknown or was replaced by a new login or password (StaticConst.ERROR2). */
    static final String ERROR2 = "login_expired";
    /** The user has to contact the service (StaticConst.ERROR3). */
    static final String ERROR3 = "contact_required";
    /** The user has to contact customer service (StaticConst.ERROR4). */
    static final String ERROR4 = "contact_service";
    /** Wrong wallet (DiheBao) payment password (StaticConst.ERROR5). */
    static final String ERROR5 = "pay_password_wrong";

    static final String CLOUD_OK = "40001";

    private Envelope() {
    }

    static JSONObject ok(String brief, Object info) {
        return envelope("success", "success", brief, info == null ? "" : info);
    }

    /** A refusal the app's parser turns into null (wrong input, unknown id ...). */
    static JSONObject warn(String name, String brief) {
        return envelope("warn", name, brief, "");
    }

    static JSONObject error(String name, String brief) {
        return envelope("error", name, brief, "");
    }

    /** The reply to a call that needs a login: ERROR1 without a cookie, ERROR2 with a stale one. */
    static JSONObject needLogin(Req req) {
        if (req.cookie("auth") == null) {
            return error(ERROR1, "请先登录");
        }
        return error(ERROR2, "登录已失效，请重新登录");
    }

    static JSONObject envelope(String label, String name, String brief, Object info) {
        JSONObject json = new JSONObject(true);
        json.put("label", label);
        json.put("name", name);
        json.put("brief", brief);
        json.put("info", info);
        return json;
    }

    static JSONObject cloudOk(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", CLOUD_OK);
        json.put("message", "成功");
        json.put("data", data);
        return json;
    }

    static JSONObject cloudFail(String code, String message) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        return json;
    }

    /** info.pageSet of the app base lists. */
    static JSONObject pageSet(int recordCount, int current) {
        JSONObject json = new JSONObject(true);
        json.put("recordCount", recordCount);
        json.put("current", current);
        return json;
    }

    /** Page (1-based) of size pageSize out of all; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = (Math.max(page, 1) - 1) * Math.max(pageSize, 1);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(pageSize, 1))));
    }
}
