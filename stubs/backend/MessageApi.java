// Stand-in for the app's backend (can't be had here): notices (reminders) per user and platform messages, each with its read state per user, their unread counts, and the push device tokens.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Notices and platform messages are seeded from messages.json and read again after each reset;
 * read_by lists the users that have read one. The device tokens (/deviceapi/save) start empty.
 */
final class MessageApi {

    private static State seededFor;
    private static List<JSONObject> notices;
    private static List<JSONObject> pushMessages;
    /** device token -> {device_token, platform, user_id} */
    private static Map<String, JSONObject> devices;

    private MessageApi() {
    }

    static void register(Routes routes) {
        routes.app("/noticeapi/listing", MessageApi::noticeList);
        routes.app("/noticeapi/setview", MessageApi::noticeRead);
        routes.app("/noticeapi/checknumall", MessageApi::unreadCounts);
        routes.app("/pushmsgapi/listing", MessageApi::pushList);
        routes.app("/pushmsgapi/setview", MessageApi::pushRead);
        routes.app("/deviceapi/save", MessageApi::saveDevice);
    }

    private static void seed() {
        State state = State.get();
        if (seededFor != state) {
            JSONObject data = (JSONObject) State.load("messages.json");
            notices = State.objects(data.getJSONArray("notices"));
            pushMessages = State.objects(data.getJSONArray("pushmsgs"));
            devices = new LinkedHashMap<>();
            seededFor = state;
        }
    }

    /** The devices that registered for push, by token (for tests of the push registration). */
    static Map<String, JSONObject> devices() {
        seed();
        return devices;
    }

    private static List<JSONObject> noticesOf(JSONObject user) {
        seed();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject notice : notices) {
            if (notice.getString("user_id").equals(user.getString("user_id"))) {
                list.add(notice);
            }
        }
        return newestFirst(list);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("create_time")).reversed());
        return list;
    }

    private static boolean readBy(JSONObject message, JSONObject user) {
        return user != null && message.getJSONArray("read_by").contains(user.getString("user_id"));
    }

    private static String time(JSONObject message) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(message.getLongValue("create_time") * 1000));
    }

    private static String url(Req req, String url) {
        return url.startsWith("/") ? req.base + url : url;
    }

    private static JSONObject common(Req req, JSONObject message) {
        JSONObject item = new JSONObject(true);
        item.put("id", message.getString("id"));
        item.put("title", message.getString("title"));
        item.put("content", message.getString("content"));
        item.put("img_url", State.fileUrl(req.base, message.getString("img")));
        item.put("is_view", readBy(message, req.user) ? "1" : "0");
        item.put("msg_type", message.getString("msg_type"));
        item.put("msg_url", url(req, message.getString("msg_url")));
        item.put("create_time_format", time(message));
        return item;
    }

    private static JSONObject page(Req req, List<JSONObject> all, JSONArray list) {
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(all.size(), req.intParam("page", 1)));
        info.put("list", list);
        return info;
    }

    /** The login user's notices, newest first, page / pageSize (default 12). */
    private static Object noticeList(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        List<JSONObject> all = noticesOf(req.user);
        JSONArray list = new JSONArray();
        for (JSONObject notice : Envelope.page(all, req.intParam("page", 1), req.intParam("pageSize", 12))) {
            JSONObject item = common(req, notice);
            item.put("msg_code", notice.getString("msg_code"));
            list.add(item);
        }
        return Envelope.ok("", page(req, all, list));
    }

    private static Object markRead(Req req, JSONObject message) {
        if (message == null) {
            return Envelope.warn("message_not_found", "消息不存在");
        }
        JSONArray readBy = message.getJSONArray("read_by");
        if (!readBy.contains(req.user.getString("user_id"))) {
            readBy.add(req.user.getString("user_id"));
        }
        JSONObject info = new JSONObject(true);
        info.put("setView", true);
        return Envelope.ok("", info);
    }

    /** Marks a notice of the login user read. */
    private static Object noticeRead(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        return markRead(req, State.find(noticesOf(req.user), "id", req.param("id")));
    }

    /** The login user's unread notices and unread platform messages. */
    private static Object unreadCounts(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        int unreadNotices = 0;
        for (JSONObject notice : noticesOf(req.user)) {
            if (!readBy(notice, req.user)) {
                unreadNotices++;
            }
        }
        int unreadMessages = 0;
        for (JSONObject message : pushMessages) {
            if (!readBy(message, req.user)) {
                unreadMessages++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("noticeNum", String.valueOf(unreadNotices));
        info.put("pushmsgmum", String.valueOf(unreadMessages));
        return Envelope.ok("", info);
    }

    /** The platform messages, newest first, page / pageSize (default 12); is_view for the login user. */
    private static Object pushList(Req req) {
        seed();
        List<JSONObject> all = newestFirst(new ArrayList<>(pushMessages));
        JSONArray list = new JSONArray();
        for (JSONObject message : Envelope.page(all, req.intParam("page", 1), req.intParam("pageSize", 12))) {
            JSONObject item = common(req, message);
            item.put("msg_id", message.getString("msg_id"));
            item.put("msg_sn", message.getString("msg_sn"));
            list.add(item);
        }
        return Envelope.ok("", page(req, all, list));
    }

    /** Marks a platform message read for the login user. */
    private static Object pushRead(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        seed();
        return markRead(req, State.find(pushMessages, "id", req.param("id")));
    }

    /**
     * Registers a device token for push, with the login user when user_id is sent (it must be the
     * user of the cookie); a later save of the same token replaces the earlier one.
     */
    private static Object saveDevice(Req req) {
        String token = req.param("device_token", "");
        if (token.isEmpty()) {
            return Envelope.warn("device_token_empty", "缺少设备号");
        }
        String userId = req.param("user_id", "");
        if (!userId.isEmpty() && (req.user == null || !userId.equals(req.user.getString("user_id")))) {
            return Envelope.needLogin(req);
        }
        JSONObject device = new JSONObject(true);
        device.put("device_token", token);
        device.put("platform", req.param("platform", ""));
        device.put("user_id", userId);
        devices().put(token, device);
        return Envelope.ok("", null);
    }
}
