// Stand-in for the app's backend (can't be had here): releasing a supply (plot) and the user's own supplies (list, edit, refresh, up, down, finish, delete).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A released supply joins State.supplies for sale at once (出售中), owned by the logged-in user, so
 * it shows in the lists, the search and the map like the seeded ones. The owner's tabs: list (all),
 * pub 出售中, wait 审核中 and 审核不通过, lock 已下架, deal 已出售, daili 土地被代理.
 */
final class ReleaseApi {
    static final String LOCKED = "已下架";
    static final String SOLD = "已出售";
    private static final String[][] TABS = {
            {"pub", Supplies.ON_SALE}, {"wait", "审核中"}, {"wait", "审核不通过"}, {"lock", LOCKED},
            {"deal", SOLD}, {"daili", "土地被代理"}};
    /** The form fields kept as they are sent (add and edit). */
    private static final String[] FIELDS = {"link_man", "link_phone", "land_use_tags", "area_unit", "rent_fee",
            "transfer_fee", "remaining_year", "address", "gcj_lng", "gcj_lat", "coordinates", "title", "content",
            "certificate", "use_year_begin", "use_year_end", "land_building", "floor_area_ratio",
            "town_center_distance", "soil_texture", "agrotype", "terrain_condition", "ancillary_facilities", "traffic",
            "facilities_around", "policy_support", "tourist_resources", "industry_cluster", "covered_area",
            "ownership_type"};

    private ReleaseApi() {
    }

    static void register(Routes routes) {
        routes.app("/supplyapi/transferparameter", ReleaseApi::transferParameter);
        routes.app("/supplyapi/addusersupply", ReleaseApi::add);
        routes.app("/supplyapi/editusersupply", ReleaseApi::edit);
        routes.app("/supplyapi/usersupplylist", ReleaseApi::list);
    }

    /**
     * The ownership kinds with the transfer modes each allows, and per mode the fee fields it asks
     * for (an empty name: not asked) in the units of the land use: per mu and year for farm land,
     * per square metre and month otherwise. The list sits in info.info (SupplyTransferParameterVo).
     */
    private static Object transferParameter(Req req) {
        State state = State.get();
        JSONObject landUse = state.landUse(req.param("land_use", ""));
        if (landUse == null) {
            return Envelope.warn("land_use_error", "请选择土地用途");
        }
        JSONObject table = state.transferParameter;
        JSONObject units = table.getJSONObject("units")
                .getJSONObject(landUse.getIntValue("isnyd") == 1 ? "farm" : "construction");
        JSONArray list = new JSONArray();
        for (JSONObject ownership : State.objects(table.getJSONArray("ownership"))) {
            JSONArray modes = new JSONArray();
            for (Object id : ownership.getJSONArray("transfer")) {
                JSONObject transfer = state.transfer((Integer) id);
                JSONObject fees = table.getJSONObject("fees").getJSONObject(String.valueOf(id));
                JSONObject value = new JSONObject(true);
                for (String fee : new String[]{"transfer_fee", "rent_fee"}) {
                    JSONObject field = new JSONObject(true);
                    field.put("name", fees.getString(fee) == null ? "" : fees.getString(fee));
                    field.put("unit", fees.getString(fee) == null ? "" : units.getString(fee));
                    value.put(fee, field);
                }
                JSONObject mode = new JSONObject(true);
                mode.put("id", String.valueOf(id));
                mode.put("name", transfer.getString("name"));
                mode.put("value", value);
                modes.add(mode);
            }
            JSONObject item = new JSONObject(true);
            item.put("name", ownership.getString("name"));
            item.put("value", modes);
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("info", list);
        return Envelope.ok("", info);
    }

    /** A new supply of the logged-in user from the release form; info.supply_id is its id. */
    private static Object add(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        State state = State.get();
        JSONObject supply = new JSONObject(true);
        String problem = apply(state, req, supply, true);
        if (problem != null) {
            return Envelope.warn("supply_error", problem);
        }
        int max = 0;
        for (JSONObject other : state.supplies) {
            max = Math.max(max, other.getIntValue("id"));
        }
        String id = String.valueOf(max + 1);
        supply.put("id", id);
        supply.put("land_use", "");
        supply.put("rank", "");
        supply.put("is_deal", 0);
        supply.put("is_self", 0);
        supply.put("video_id", "");
        supply.put("aerial_video_id", "");
        supply.put("tags", new JSONArray());
        supply.put("agency_id", "0");
        supply.put("user_id", req.user.getString("user_id"));
        supply.put("recommend", 0);
        supply.put("state_name", Supplies.ON_SALE);
        supply.put("publish_date", today());
        state.supplies.add(supply);
        JSONObject info = new JSONObject(true);
        info.put("supply_id", id);
        return Envelope.ok("发布成功", info);
    }

    /** Changes the fields of one of the user's supplies; a refusal is an "error" (the app's edit reads only the label). */
    private static Object edit(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        State state = State.get();
        JSONObject supply = own(state, req);
        if (supply == null) {
            return Envelope.error("supply_not_found", "地块不存在");
        }
        JSONObject changed = supply.clone();
        String problem = apply(state, req, changed, false);
        if (problem != null) {
            return Envelope.error("supply_error", problem);
        }
        supply.putAll(changed);
        return Envelope.ok("编辑成功", null);
    }

    /**
     * Checks the form and writes it into the supply: land_use, transfer, region_code and the
     * uploaded file ids must be known (or be the plot's own seeded picture), area above zero, a
     * title of 1 to 30 characters, fees numbers, the contact a name and a phone number. An edit
     * keeps the photos it does not send. A marked outline gives the plot its map point. Returns the
     * problem, or null.
     */
    private static String apply(State state, Req req, JSONObject supply, boolean adding) {
        String landUse = req.param("land_use", supply.getString("land_use_id"));
        if (state.landUse(landUse) == null) {
            return "请选择土地用途";
        }
        int transfer = req.intParam("transfer", supply.getIntValue("transfer"));
        if (state.transfer(transfer) == null) {
            return "请选择流转方式";
        }
        String region = req.param("region_code", supply.getString("region_code"));
        if (state.region(region) == null) {
            return "请选择所在地区";
        }
        double area;
        try {
            area = Double.parseDouble(req.param("area", supply.getString("area") == null ? "" : supply.getString("area")));
        } catch (NumberFormatException e) {
            area = 0;
        }
        if (area <= 0) {
            return "请输入正确的面积";
        }
        for (String fee : new String[]{"rent_fee", "transfer_fee"}) {
            String value = req.param(fee, "");
            if (!value.isEmpty() && !value.matches("\\d+(\\.\\d+)?")) {
                return "请输入正确的价格";
            }
        }
        String title = req.param("title", supply.getString("title") == null ? "" : supply.getString("title"));
        if (title.isEmpty() || title.length() > 30) {
            return "标题不能为空且不超过30字";
        }
        if (req.param("link_man", supply.getString("link_man") == null ? "" : supply.getString("link_man")).isEmpty()
                || !req.param("link_phone", supply.getString("link_phone") == null ? "" : supply.getString("link_phone"))
                .matches("1\\d{10}|0\\d{2,3}-\\d{7,8}")) {
            return "请填写联系人和手机号码";
        }
        List<String> photos = ids(req.param("accessories", ""));
        List<String> warrants = ids(req.param("land_certificate_files", ""));
        for (List<String> list : Arrays.asList(photos, warrants)) {
            for (String id : list) {
                if (!state.files.containsKey(id) && !id.equals(supply.getString("img"))) {
                    return "图片不存在，请重新上传";
                }
            }
        }
        for (String field : FIELDS) {
            if (req.params.containsKey(field)) {
                supply.put(field, req.param(field));
            }
        }
        supply.put("land_use_id", landUse);
        supply.put("transfer", transfer);
        supply.put("region_code", region);
        supply.put("area", req.param("area", supply.getString("area")));
        supply.put("title", title);
        if (adding || req.params.containsKey("accessories")) {
            supply.put("accessories", photos);
            supply.put("img", photos.isEmpty() ? "" : photos.get(0));
        }
        if (adding || req.params.containsKey("land_certificate_files")) {
            supply.put("land_certificate_files", warrants);
        }
        if (supply.getString("gcj_lat") != null && supply.getString("gcj_lng") != null) {
            supply.put("bd_lat", supply.getDoubleValue("gcj_lat"));
            supply.put("bd_lng", supply.getDoubleValue("gcj_lng"));
        } else if (supply.getString("coordinates") != null && !supply.getString("coordinates").isEmpty()) {
            // The outline that the measuring page marked, "lng,lat;...": the point is its corners' mean.
            String[] corners = supply.getString("coordinates").split(";");
            double lat = 0;
            double lng = 0;
            for (String corner : corners) {
                lng += Double.parseDouble(corner.split(",")[0]) / corners.length;
                lat += Double.parseDouble(corner.split(",")[1]) / corners.length;
            }
            supply.put("bd_lat", lat);
            supply.put("bd_lng", lng);
        }
        supply.put("edit_time", State.now() / 1000);
        return null;
    }

    /** The user's supplies of one tab, newest edit first, a page of pageSize (MySupplyListVo). */
    private static Object list(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        State state = State.get();
        String action = req.param("action", "list");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject supply : state.supplies) {
            if (req.user.getString("user_id").equals(supply.getString("user_id"))
                    && ("list".equals(action) || inTab(action, supply.getString("state_name")))) {
                mine.add(supply);
            }
        }
        mine.sort((a, b) -> Long.compare(editTime(b), editTime(a)));
        int page = req.intParam("page", 1);
        int pageSize = req.intParam("pageSize", 12);
        JSONArray items = new JSONArray();
        for (JSONObject supply : Envelope.page(mine, page, pageSize)) {
            JSONObject item = Supplies.item(state, supply, req.base);
            item.put("edit_time", String.valueOf(editTime(supply)));
            items.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("page", page);
        info.put("pageSize", pageSize);
        info.put("action", action);
        info.put("pageSet", Envelope.pageSet(mine.size(), page));
        info.put("supply_list", items);
        return Envelope.ok("", info);
    }

    private static JSONObject own(State state, Req req) {
        JSONObject supply = state.supply(req.param("id", ""));
        if (supply == null || !req.user.getString("user_id").equals(supply.getString("user_id"))) {
            return null;
        }
        return supply;
    }

    private static boolean inTab(String action, String stateName) {
        for (String[] tab : TABS) {
            if (tab[0].equals(action) && tab[1].equals(stateName)) {
                return true;
            }
        }
        return false;
    }

    /** Seconds; a seeded supply counts from the start of its publish date (UTC). */
    private static long editTime(JSONObject supply) {
        if (supply.containsKey("edit_time")) {
            return supply.getLongValue("edit_time");
        }
        try {
            return format().parse(supply.getString("publish_date")).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static String today() {
        return format().format(new Date(State.now()));
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
