// Stand-in for the app's backend (can't be had here): wishes (entrusted land searches) of users: add (also by a guest with an SMS code, who is registered and logged in), edit, list, view with the accepting agencies, delete, count.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The wishes are seeded from wishes.json and read again after each reset (State.get() is a new
 * object then). A wish's year and price are "0" when none was given; the app sends an absent
 * optional value as "" or the text "null".
 */
final class WishApi {

    private static final int MAX_YEAR = 70;

    private static State seededFor;
    private static List<JSONObject> wishes;

    private WishApi() {
    }

    static void register(Routes routes) {
        routes.app("/userentrustapi/addentrust", WishApi::add);
        routes.app("/userentrustapi/editentrust", WishApi::edit);
        routes.app("/userentrustapi/mylist", WishApi::myList);
        routes.app("/userentrustapi/mycount", WishApi::myCount);
        routes.app("/userentrustapi/view", WishApi::view);
        routes.app("/userentrustapi/delentrust", WishApi::delete);
    }

    private static List<JSONObject> wishes() {
        State state = State.get();
        if (seededFor != state) {
            wishes = State.objects((JSONArray) State.load("wishes.json"));
            seededFor = state;
        }
        return wishes;
    }

    private static List<JSONObject> mine(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject wish : wishes()) {
            if (wish.getString("user_id").equals(user.getString("user_id"))) {
                list.add(wish);
            }
        }
        list.sort(Comparator.comparing((JSONObject w) -> w.getLongValue("edit_time")).reversed());
        return list;
    }

    private static JSONObject myWish(Req req) {
        JSONObject wish = State.find(wishes(), "id", req.param("id"));
        if (wish == null || !wish.getString("user_id").equals(req.user.getString("user_id"))) {
            return null;
        }
        return wish;
    }

    /** "" and "null" count as no value ("0"); otherwise a number >= 0, or null when it is not one. */
    private static String optionalNumber(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return "0";
        }
        try {
            return Double.parseDouble(value) >= 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Checks the fields of an add or edit and writes them into the wish; the reason when one is wrong. */
    private static String fill(JSONObject wish, Req req) {
        State state = State.get();
        String region = req.param("region_code", "");
        String area = req.param("area");
        String year = optionalNumber(req.param("year"));
        String price = optionalNumber(req.param("price"));
        if (state.region(region) == null) {
            return "请选择地区";
        }
        if (req.param("land_use", "").isEmpty()) {
            return "请选择用途";
        }
        String areaValue = optionalNumber(area);
        if (areaValue == null || Double.parseDouble(areaValue) <= 0) {
            return "请输入面积";
        }
        if (year == null || Double.parseDouble(year) > MAX_YEAR) {
            return "年限不能超过70年";
        }
        if (price == null) {
            return "价格格式错误";
        }
        String method = req.param("method", "寻求");
        wish.put("method", "null".equals(method) ? "寻求" : method);
        wish.put("region_code", region);
        wish.put("land_use", req.param("land_use"));
        wish.put("year", year);
        wish.put("area", areaValue);
        wish.put("area_unit", req.param("area_unit", "亩"));
        wish.put("price", price);
        String content = req.param("content", "");
        wish.put("content", "null".equals(content) ? "" : content);
        wish.put("edit_time", State.now() / 1000);
        return null;
    }

    /**
     * A new wish of the login user, or of a guest whose phone has the SMS code (code): the phone's
     * user, registered first when new, is logged in and the reply carries the login.
     */
    private static Object add(Req req) {
        State state = State.get();
        JSONObject user = req.user;
        String phone = req.param("phone", "");
        if (user == null) {
            if (req.cookie("auth") != null) {
                return Envelope.needLogin(req);
            }
            if (!phone.matches("1\\d{10}")) {
                return Envelope.warn("mobile_error", "手机号码格式错误");
            }
            if (!UserApi.ticketValid(phone, req.param("code", ""))) {
                return Envelope.warn("ticket_error", "验证码错误");
            }
        }
        JSONObject wish = new JSONObject(true);
        String problem = fill(wish, req);
        if (problem != null) {
            return Envelope.warn("entrust_error", problem);
        }
        JSONObject info = new JSONObject(true);
        if (user == null) {
            state.sms.remove(phone);
            user = state.userByPhone(phone);
            if (user == null) {
                user = UserApi.newUser(state, phone, Crypto.token());
            }
            info = UserApi.loginInfo(state, user);
        }
        int max = 0;
        for (JSONObject other : wishes()) {
            max = Math.max(max, other.getIntValue("id"));
        }
        String id = String.valueOf(max + 1);
        wish.put("id", id);
        wish.put("user_id", user.getString("user_id"));
        wish.put("type", "buy");
        wish.put("client_name", req.param("client_name", ""));
        wish.put("phone", phone.isEmpty() ? user.getString("phone") : phone);
        wish.put("platform", req.param("platform", ""));
        wish.put("accepts", new JSONArray());
        wishes().add(wish);
        info.put("entrust_id", id);
        info.put("id", id);
        return Envelope.ok("委托发布成功", info);
    }

    /** Changes a wish of the login user. */
    private static Object edit(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject wish = myWish(req);
        if (wish == null) {
            return Envelope.warn("entrust_not_found", "委托不存在");
        }
        JSONObject changed = new JSONObject(true);
        String problem = fill(changed, req);
        if (problem != null) {
            return Envelope.warn("entrust_error", problem);
        }
        wish.putAll(changed);
        return Envelope.ok("编辑成功", null);
    }

    private static JSONObject fields(JSONObject wish) {
        JSONObject item = new JSONObject(true);
        item.put("id", wish.getString("id"));
        item.put("region_code", wish.getString("region_code"));
        item.put("region_name", State.get().regionName(wish.getString("region_code")));
        item.put("land_use", wish.getString("land_use"));
        item.put("method", wish.getString("method"));
        item.put("area", wish.getString("area"));
        item.put("area_unit", wish.getString("area_unit"));
        item.put("year", wish.getString("year"));
        item.put("price", wish.getString("price"));
        item.put("content", wish.getString("content"));
        item.put("accept_count", String.valueOf(wish.getJSONArray("accepts").size()));
        item.put("edit_time", wish.getString("edit_time"));
        return item;
    }

    /** The login user's wishes of a type (buy), newest first, page / pageSize (default 10). */
    private static Object myList(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        String type = req.param("type", "buy");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject wish : mine(req.user)) {
            if (type.equals(wish.getString("type"))) {
                found.add(wish);
            }
        }
        int page = req.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject wish : Envelope.page(found, page, req.intParam("pageSize", 10))) {
            list.add(fields(wish));
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(found.size(), page));
        info.put("total", found.size());
        info.put("list", list);
        return Envelope.ok("", info);
    }

    /** How many wishes the login user has. */
    private static Object myCount(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject info = new JSONObject(true);
        info.put("total", mine(req.user).size());
        return Envelope.ok("", info);
    }

    /** One wish of the login user with the agencies that accepted it. */
    private static Object view(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject wish = myWish(req);
        if (wish == null) {
            return Envelope.warn("entrust_not_found", "委托不存在");
        }
        JSONArray accepts = new JSONArray();
        for (Object agencyId : wish.getJSONArray("accepts")) {
            JSONObject agency = State.get().agency(String.valueOf(agencyId));
            if (agency != null) {
                JSONObject item = new JSONObject(true);
                item.put("title", agency.getString("title"));
                item.put("address", agency.getString("address"));
                item.put("phone", agency.getString("phone"));
                accepts.add(item);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("user_entrust", fields(wish));
        info.put("accept_list", accepts);
        return Envelope.ok("", info);
    }

    /** Deletes a wish of the login user. */
    private static Object delete(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject wish = myWish(req);
        if (wish == null) {
            return Envelope.warn("entrust_not_found", "委托不存在");
        }
        wishes().remove(wish);
        return Envelope.ok("删除成功", null);
    }
}
