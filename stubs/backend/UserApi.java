// Stand-in for the app's backend (can't be had here): users, login, SMS codes, registration and passwords.
package backend;

import com.alibaba.fastjson.JSONObject;

final class UserApi {
    /** The app's SMS keys (RegisterAndPwdTwoFragment, CommonContactFragment): code = MD5(mobile + time + MD5(key)). */
    private static final String[] SMS_KEYS = {"YOUR_SMS_APP_KEY", "YOUR_SMS_SIGN_KEY"};
    private static final int MIN_PASSWORD = 6;

    private UserApi() {
    }

    static void register(Routes routes) {
        routes.app("/userapi/checkphone", UserApi::checkPhone);
        routes.app("/userapi/checkmobile", UserApi::checkMobile);
        routes.app("/smsapi/gettickettow", UserApi::sendSms);
        routes.app("/smsapi/checkticket", UserApi::checkSms);
        routes.app("/userapi/checkticket", UserApi::forgotPasswordKey);
        routes.app("/userapi/salt", UserApi::resetPassword);
        routes.app("/userapi/reg", UserApi::registerUser);
        routes.app("/userapi/login", UserApi::login);
        routes.app("/userapi/userinfo", UserApi::userInfo);
        routes.app("/userapi/editpsw", UserApi::editPassword);
        routes.cloud("/account/appLogin", UserApi::cloudAppLogin);
    }

    /** Success when the phone is NOT registered yet (the app's register check). */
    private static Object checkPhone(Req req) {
        String phone = req.param("phone", "");
        if (State.get().userByPhone(phone) != null) {
            return Envelope.warn("phone_registered", "该手机号已注册");
        }
        return Envelope.ok("该手机号可以注册", null);
    }

    /** Success when the phone IS registered (the app's forgot-password check). */
    private static Object checkMobile(Req req) {
        String phone = req.param("phone", "");
        if (State.get().userByPhone(phone) == null) {
            return Envelope.warn("phone_unregistered", "该手机号未注册");
        }
        return Envelope.ok("", null);
    }

    /**
     * Sends (records) a 6-digit code for the mobile. Refused when the code param does not match
     * MD5(mobile + time + MD5(key)) for one of the app's keys (hex of either case), or when the
     * last code went out less than 60 s ago.
     */
    private static Object sendSms(Req req) {
        String mobile = req.param("mobile", "");
        String time = req.param("time", "");
        String code = req.param("code", "");
        if (!mobile.matches("1\\d{10}")) {
            return Envelope.warn("mobile_error", "手机号码格式错误");
        }
        boolean signed = false;
        for (String key : SMS_KEYS) {
            String inner = Crypto.md5(key);
            for (String k : new String[]{inner, inner.toUpperCase()}) {
                if (Crypto.md5(mobile + time + k).equalsIgnoreCase(code)) {
                    signed = true;
                }
            }
        }
        if (!signed) {
            return Envelope.error("sms_sign_error", "请求校验失败");
        }
        State state = State.get();
        State.Sms last = state.sms.get(mobile);
        long now = State.now();
        if (last != null && now - last.sentAt < State.SMS_INTERVAL_MS) {
            return Envelope.warn("sms_too_often", "距离上一次获取验证码的时间太近，请稍候获取");
        }
        state.sms.put(mobile, new State.Sms(Crypto.smsCode(), now));
        return Envelope.ok("验证码已发送", null);
    }

    static boolean ticketValid(String mobile, String ticket) {
        State.Sms sms = State.get().sms.get(mobile);
        return sms != null && sms.code.equals(ticket) && State.now() - sms.sentAt < State.SMS_VALID_MS;
    }

    /** Whether the code is the one sent to the mobile (and still valid); it stays usable. */
    private static Object checkSms(Req req) {
        if (!ticketValid(req.param("mobile", ""), req.param("ticket", ""))) {
            return Envelope.warn("ticket_error", "验证码错误");
        }
        return Envelope.ok("验证码正确", null);
    }

    /** Forgot password, step 2: a valid code for a registered phone gives the key for /userapi/salt. */
    private static Object forgotPasswordKey(Req req) {
        State state = State.get();
        String phone = req.param("phone", "");
        if (state.userByPhone(phone) == null) {
            return Envelope.warn("phone_unregistered", "该手机号未注册");
        }
        if (!ticketValid(phone, req.param("ticket", ""))) {
            return Envelope.warn("ticket_error", "验证码错误");
        }
        state.sms.remove(phone);
        String key = Crypto.token();
        state.resetKeys.put(key, phone);
        JSONObject info = new JSONObject(true);
        info.put("key", key);
        return Envelope.ok("", info);
    }

    /** Forgot password, step 3: the new password for the phone of the key; old logins end. */
    private static Object resetPassword(Req req) {
        State state = State.get();
        String phone = state.resetKeys.get(req.param("key", ""));
        JSONObject user = state.userByPhone(phone);
        if (user == null) {
            return Envelope.warn("key_error", "验证信息已失效，请重新获取验证码");
        }
        String problem = passwordProblem(req.param("psw", ""), req.param("psw_confirm", ""));
        if (problem != null) {
            return Envelope.warn("psw_error", problem);
        }
        user.put("password", req.param("psw"));
        state.resetKeys.values().removeIf(phone::equals);
        state.endSessions(user);
        return Envelope.ok("新密码重置成功", null);
    }

    private static String passwordProblem(String psw, String confirm) {
        if (psw.length() < MIN_PASSWORD) {
            return "密码不能少于6位";
        }
        if (!psw.equals(confirm)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    /** A new personal user for an unregistered phone with a valid code; logged in at once. */
    private static Object registerUser(Req req) {
        State state = State.get();
        String phone = req.param("phone", "");
        String psw = req.param("psw", "");
        if (state.userByPhone(phone) != null) {
            return Envelope.warn("phone_registered", "该手机号已注册");
        }
        if (!ticketValid(phone, req.param("ticket", ""))) {
            return Envelope.warn("ticket_error", "验证码错误");
        }
        if (psw.length() < MIN_PASSWORD) {
            return Envelope.warn("psw_error", "密码不能少于6位");
        }
        state.sms.remove(phone);
        return Envelope.ok("注册成功", loginInfo(state, newUser(state, phone, psw)));
    }

    /** A new personal user of the phone (also made by a guest's wish, WishApi). */
    static JSONObject newUser(State state, String phone, String psw) {
        String userId = state.nextUserId();
        JSONObject user = new JSONObject(true);
        user.put("user_id", userId);
        user.put("phone", phone);
        user.put("password", psw);
        user.put("user_name", phone);
        user.put("nick_name", phone);
        user.put("sex", 0);
        user.put("role", "personal");
        user.put("head_portrait", "0");
        user.put("agency_id", "0");
        user.put("agent_id", "0");
        user.put("im_accid", "");
        user.put("im_token", "");
        JSONObject cloud = new JSONObject(true);
        cloud.put("id", String.valueOf(4000 + Integer.parseInt(userId)));
        cloud.put("type", "app");
        cloud.put("accountStatus", 0);
        user.put("cloud", cloud);
        state.users.add(user);
        return user;
    }

    /** Phone and plain password; a new login cookie and cloud token on success. */
    private static Object login(Req req) {
        State state = State.get();
        JSONObject user = state.userByPhone(req.param("phone", ""));
        if (user == null || !user.getString("password").equals(req.param("psw"))) {
            return Envelope.error("psw_error", "帐号或密码错误");
        }
        return Envelope.ok("登录成功", loginInfo(state, user));
    }

    /** The user's fields plus a new login_cookie and cloudmap_login (LoginInfoVo). */
    static JSONObject loginInfo(State state, JSONObject user) {
        JSONObject info = userFields(user);
        info.put("login_cookie", state.newSession(user));
        info.put("cloudmap_login", cloudLogin(state, user));
        return info;
    }

    /** {code:"40001", message, data:{token, type, userId, id, userAuthInfo:{id, accountStatus}}}; 40002 for a user without a cloud account */
    private static JSONObject cloudLogin(State state, JSONObject user) {
        JSONObject cloud = user.getJSONObject("cloud");
        if (cloud == null) {
            return Envelope.cloudFail("40002", "该账号未开通云图");
        }
        JSONObject auth = new JSONObject(true);
        auth.put("id", cloud.getIntValue("id"));
        auth.put("accountStatus", cloud.getIntValue("accountStatus"));
        JSONObject data = new JSONObject(true);
        data.put("token", state.newCloudToken(user));
        data.put("type", cloud.getString("type"));
        data.put("userId", user.getIntValue("user_id"));
        data.put("id", cloud.getString("id"));
        data.put("userAuthInfo", auth);
        JSONObject login = Envelope.cloudOk(data);
        login.put("message", "登录成功");
        return login;
    }

    /** The cloud map login of a user (username is the phone) with the password: cloudmap_login and a new token. */
    private static Object cloudAppLogin(Req req) {
        State state = State.get();
        JSONObject user = req.json == null ? null : state.userByPhone(req.json.getString("username"));
        if (user == null || !user.getString("password").equals(req.json.getString("password"))) {
            return Envelope.cloudFail("40002", "用户名或密码错误");
        }
        return cloudLogin(state, user);
    }

    /** LoginInfoVo without the cookie (the /userapi/userinfo reply). */
    static JSONObject userFields(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"user_id", "user_name", "nick_name", "phone", "head_portrait", "sex", "role",
                "agency_id", "agent_id", "im_accid", "im_token", "agency_account_points"}) {
            if (user.containsKey(key)) {
                info.put(key, user.get(key));
            }
        }
        return info;
    }

    private static Object userInfo(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        return Envelope.ok("", userFields(req.user));
    }

    /**
     * Changes the password of the logged-in user: every old login cookie and cloud token ends,
     * and the reply carries the new ones (ChangePwdCookieVo, read whole).
     */
    private static Object editPassword(Req req) {
        JSONObject user = req.user;
        if (user == null) {
            return Envelope.needLogin(req);
        }
        if (!user.getString("password").equals(req.param("old_psw"))) {
            return Envelope.warn("error.old_psw_wrong", "原密码错误");
        }
        String problem = passwordProblem(req.param("psw", ""), req.param("psw_confirm", ""));
        if (problem != null) {
            return Envelope.warn("psw_error", problem);
        }
        State state = State.get();
        user.put("password", req.param("psw"));
        state.endSessions(user);
        JSONObject info = new JSONObject(true);
        info.put("login_cookie", state.newSession(user));
        info.put("cloudmap_login", cloudLogin(state, user));
        return Envelope.ok("密码修改成功", info);
    }
}
