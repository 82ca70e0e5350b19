// Stand-in for the app's backend (can't be had here): confirming a website login from a scanned QR code.
package backend;

import com.alibaba.fastjson.JSONObject;

final class ScanApi {

    /** How long a login QR code of the website stays valid. */
    private static final long VALID_SECONDS = 300;

    private ScanApi() {
    }

    static void register(Routes routes) {
        routes.app("/userapi/scanlogin", ScanApi::scanLogin);
    }

    private static Object scanLogin(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        String sign = req.param("sign", "");
        long scanTime;
        try {
            scanTime = Long.parseLong(req.param("scantime", ""));
        } catch (NumberFormatException e) {
            return Envelope.warn("scan_code_invalid", "二维码无效");
        }
        if (sign.isEmpty()) {
            return Envelope.warn("scan_code_invalid", "二维码无效");
        }
        if (System.currentTimeMillis() / 1000 - scanTime >= VALID_SECONDS) {
            return Envelope.warn("scan_code_expired", "二维码已过期，请刷新后重新扫描");
        }
        State state = State.get();
        if (state.webLogins.containsKey(sign)) {
            return Envelope.warn("scan_code_used", "二维码已使用");
        }
        state.webLogins.put(sign, req.user.getString("user_id"));
        JSONObject info = new JSONObject(true);
        info.put("user_id", req.user.getString("user_id"));
        return Envelope.ok("网页登录成功", info);
    }
}
