// Stand-in for the app's backend (can't be had here): the cloud map base (statistics, plots on the map, map marks).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * JSON bodies, replies {"code":"40001","message","data"}. The plots are the supplies of the state
 * (on sale or with an agent; the ones in audit or pulled off are not on the map). A region is
 * given as regionCode or as regionName "省-市[-区]". A token that is sent but unknown (expired, or
 * lost with a reset) gets HTTP 406, also on the calls where the token is optional; the marks of a
 * user need one.
 */
final class CloudMapApi {
    private static final int PAGE_SIZE = 12;
    private static final String AREA_UNIT = "亩";
    private static final String AREA2_UNIT = "平方米";
    /** Marks of each state (a reset makes a new state and so a fresh copy of the seed). */
    private static final Map<State, List<JSONObject>> MARKS = new WeakHashMap<>();

    private CloudMapApi() {
    }

    static void register(Routes routes) {
        routes.cloud("/api/supply/statistics", CloudMapApi::statistics);
        routes.cloud("/api/supply/list", CloudMapApi::supplyList);
        routes.cloud("/api/supply/listMark", CloudMapApi::listMark);
        routes.cloudWithToken("/api/supply/pushMark", CloudMapApi::pushMark);
        routes.cloudWithToken("/api/supply/deleteMark", CloudMapApi::deleteMark);
    }

    /** HTTP 406 for a token that was sent but is not (or no longer) valid; null otherwise. */
    private static Reply badToken(Req req) {
        if (req.cookie("token") != null && req.user == null) {
            return Reply.json(406, Envelope.cloudFail("40006", "登录已失效，请重新登录"));
        }
        return null;
    }

    private static JSONObject body(Req req) {
        return req.json == null ? new JSONObject() : req.json;
    }

    // ------------------------------------------------------------------ plots

    /**
     * Totals of the plots that pass the filters, one entry per district of a city (per city of a
     * province; the district itself for a district), regions without plots left out.
     */
    private static Object statistics(Req req) {
        Reply bad = badToken(req);
        if (bad != null) {
            return bad;
        }
        State state = State.get();
        JSONObject q = body(req);
        String region = regionCode(state, q);
        if (region == null) {
            return Envelope.cloudFail("40002", "区域不存在");
        }
        int groupLength = region.length() <= 2 ? 4 : 6;
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject supply : filtered(state, q, region)) {
            String code = supply.getString("region_code");
            groups.computeIfAbsent(code.substring(0, Math.min(groupLength, code.length())), k -> new ArrayList<>()).add(supply);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            double mu = 0;
            for (JSONObject supply : group.getValue()) {
                mu += Supplies.mu(supply);
            }
            JSONObject item = new JSONObject(true);
            item.put("regionCode", group.getKey());
            item.put("regionName", fullName(state, group.getKey()));
            item.put("totalArea", trim(mu));
            item.put("areaUnit", AREA_UNIT);
            item.put("totalArea2", Math.round(mu * Supplies.SQUARE_METRES_PER_MU));
            item.put("area2Unit", AREA2_UNIT);
            item.put("totalSupplyNum", String.valueOf(group.getValue().size()));
            data.add(item);
        }
        JSONObject reply = Envelope.cloudOk(data);
        reply.put("level", q.getIntValue("level"));
        return reply;
    }

    /**
     * A page (12) of the plots that pass the filters, newest first; with needRecommend and nothing
     * found, the recommended plots of the province instead. With a nearbyType (NT_1KM ... NT_125KM),
     * the other plots within that distance of supplyId, nearest first.
     */
    private static Object supplyList(Req req) {
        Reply bad = badToken(req);
        if (bad != null) {
            return bad;
        }
        State state = State.get();
        JSONObject q = body(req);
        String nearbyType = q.getString("nearbyType");
        String region = null;
        List<JSONObject> all;
        if (nearbyType != null && !nearbyType.isEmpty()) {
            JSONObject plot = state.supply(q.getString("supplyId"));
            if (plot == null) {
                return Envelope.cloudFail("40002", "地块不存在");
            }
            all = nearby(state, plot, 1000 * Double.parseDouble(nearbyType.replaceAll("\\D", "")));
        } else {
            region = regionCode(state, q);
            if (region == null) {
                return Envelope.cloudFail("40002", "区域不存在");
            }
            all = filtered(state, q, region);
            all.sort(Comparator.comparing((JSONObject s) -> s.getString("publish_date")).reversed());
        }
        int page = Math.max(1, q.getIntValue("page"));
        int pageSize = q.getIntValue("pageSize") > 0 ? q.getIntValue("pageSize") : PAGE_SIZE;
        JSONObject data = new JSONObject(true);
        JSONObject mapInfo = new JSONObject(true);
        mapInfo.put("level", q.getIntValue("level"));
        data.put("mapInfo", mapInfo);
        List<JSONObject> pageItems = Envelope.page(all, page, pageSize);
        if (!pageItems.isEmpty()) {
            JSONArray list = new JSONArray();
            for (JSONObject supply : pageItems) {
                list.add(item(state, supply, req.base));
            }
            data.put("listInfo", list);
            mapInfo.put("currentSupplyId", pageItems.get(0).getString("id"));
            mapInfo.put("focusLat", pageItems.get(0).getString("bd_lat"));
            mapInfo.put("focusLng", pageItems.get(0).getString("bd_lng"));
        } else if (all.isEmpty() && region != null && q.getIntValue("needRecommend") == 1) {
            JSONArray recommend = new JSONArray();
            for (JSONObject supply : state.supplies) {
                if (onMap(supply) && supply.getIntValue("recommend") == 1
                        && supply.getString("region_code").startsWith(region.substring(0, Math.min(2, region.length())))) {
                    recommend.add(item(state, supply, req.base));
                }
            }
            data.put("recommendInfo", recommend);
        }
        JSONObject reply = Envelope.cloudOk(data);
        reply.put("level", q.getIntValue("level"));
        reply.put("pageNum", page);
        reply.put("pagePages", (all.size() + pageSize - 1) / pageSize);
        reply.put("pageTotal", all.size());
        return reply;
    }

    /** The other plots on the map within the distance (metres) of the plot, nearest first. */
    private static List<JSONObject> nearby(State state, JSONObject plot, double metres) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject supply : state.supplies) {
            if (onMap(supply) && !supply.getString("id").equals(plot.getString("id")) && distance(plot, supply) <= metres) {
                out.add(supply);
            }
        }
        out.sort(Comparator.comparingDouble((JSONObject s) -> distance(plot, s)));
        return out;
    }

    /** The great-circle distance in metres between two plots (bd_lat, bd_lng). */
    private static double distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("bd_lat"));
        double lat2 = Math.toRadians(b.getDoubleValue("bd_lat"));
        double dLng = Math.toRadians(b.getDoubleValue("bd_lng") - a.getDoubleValue("bd_lng"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static boolean onMap(JSONObject supply) {
        return Supplies.onSale(supply) || "土地被代理".equals(supply.getString("state_name"));
    }

    /** The plots on the map in the region that pass the land-use, tag, transfer, area and year filters. */
    private static List<JSONObject> filtered(State state, JSONObject q, String region) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject supply : state.supplies) {
            if (!onMap(supply) || !State.inRegion(supply.getString("region_code"), region)) {
                continue;
            }
            String landUseId = q.getString("landUseId");
            if (landUseId != null && !landUseId.isEmpty()) {
                JSONObject use = state.landUse(supply.getString("land_use_id"));
                if (use == null || !(landUseId.equals(use.getString("id")) || landUseId.equals(use.getString("parent_id")))) {
                    continue;
                }
            }
            String tag = q.getString("landUseTags");
            if (tag != null && !tag.isEmpty() && !tag.equals(Supplies.landUseTagName(state, supply.getString("land_use")))) {
                continue;
            }
            String labels = q.getString("featureLabels");
            if (labels != null && !labels.isEmpty() && !hasAll(supply.getJSONArray("tags"), labels.split(","))) {
                continue;
            }
            String transfer = q.getString("transfer");
            if (transfer != null && !transfer.isEmpty() && !transfer.equals(supply.getString("transfer"))) {
                continue;
            }
            if (!inRange(Supplies.mu(supply), q.getString("areaSec"))
                    || !inRange(supply.getDoubleValue("remaining_year"), q.getString("useYearSec"))) {
                continue;
            }
            out.add(supply);
        }
        return out;
    }

    private static boolean hasAll(JSONArray tags, String[] sns) {
        for (String sn : sns) {
            if (!tags.contains(sn.trim())) {
                return false;
            }
        }
        return true;
    }

    /** "from|to" (either side may be empty): from <= value < to. */
    private static boolean inRange(double value, String range) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        String[] parts = range.split("\\|", -1);
        try {
            if (!parts[0].trim().isEmpty() && value < Double.parseDouble(parts[0].trim())) {
                return false;
            }
            return parts.length < 2 || parts[1].trim().isEmpty() || value < Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** SupplyDataListModel of a plot; coordinates "lat,lng" (a point), "" for a plot without one. */
    private static JSONObject item(State state, JSONObject supply, String base) {
        JSONObject item = new JSONObject(true);
        item.put("id", supply.getIntValue("id"));
        item.put("title", supply.getString("title"));
        item.put("area", supply.getDoubleValue("area"));
        item.put("areaUnit", supply.getString("area_unit"));
        item.put("mu", Double.parseDouble(trim(Supplies.mu(supply))));
        item.put("squareMeter", (int) Math.round(Supplies.mu(supply) * Supplies.SQUARE_METRES_PER_MU));
        String rent = supply.getString("rent_fee");
        if (rent != null && !rent.isEmpty()) {
            item.put("fee", rent);
            item.put("feeUnitName", "亩".equals(supply.getString("area_unit")) ? "元/亩/年" : "元/平方米/月");
        } else if (supply.getString("transfer_fee") != null && !supply.getString("transfer_fee").isEmpty()) {
            item.put("fee", supply.getString("transfer_fee"));
            item.put("feeUnitName", "万元");
        } else {
            item.put("fee", "0");
            item.put("feeUnitName", "面议");
        }
        JSONObject transfer = state.transfer(supply.getIntValue("transfer"));
        item.put("transferName", transfer == null ? "" : transfer.getString("name"));
        JSONObject landUse = state.landUse(supply.getString("land_use_id"));
        item.put("landUseName", landUse == null ? "" : landUse.getString("name"));
        item.put("regionCode", supply.getString("region_code"));
        item.put("regionFullName", state.regionName(supply.getString("region_code")) + supply.getString("address"));
        item.put("remainingYear", supply.getIntValue("remaining_year"));
        item.put("rank", supply.getString("rank"));
        item.put("isDeal", supply.getIntValue("is_deal"));
        item.put("isSelf", supply.getString("is_self"));
        item.put("isRecommend", supply.getIntValue("recommend"));
        item.put("hasRecommend", supply.getIntValue("recommend"));
        item.put("hasVideo", notEmpty(supply.getString("video_id")) ? 1 : 0);
        item.put("hasAerial", notEmpty(supply.getString("aerial_video_id")) ? 1 : 0);
        item.put("accessoryUrl", State.fileUrl(base, supply.getString("img")));
        item.put("coordinates", supply.containsKey("bd_lat") ? supply.getString("bd_lat") + "," + supply.getString("bd_lng") : "");
        item.put("pointOrPolygon", 1);
        JSONArray labels = new JSONArray();
        List<String> sns = new ArrayList<>();
        for (Object sn : supply.getJSONArray("tags")) {
            JSONObject tag = state.searchTag((String) sn);
            if (tag != null) {
                labels.add(tag);
                sns.add(tag.getString("sn"));
            }
        }
        item.put("featureLabels", String.join(",", sns));
        item.put("featureLabelList", labels);
        return item;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    private static String trim(double value) {
        String text = String.format("%.2f", value);
        return text.contains(".") ? text.replaceAll("0+$", "").replaceAll("\\.$", "") : text;
    }

    // ------------------------------------------------------------------ regions

    /** The region code of the query: regionCode, else regionName "省-市[-区]"; null when unknown. */
    private static String regionCode(State state, JSONObject q) {
        String code = q.getString("regionCode");
        if (code != null && !code.isEmpty()) {
            return state.region(code) == null ? null : code;
        }
        String name = q.getString("regionName");
        if (name == null || name.isEmpty()) {
            return "";
        }
        String parent = "0";
        String found = null;
        for (String part : name.split("-")) {
            found = null;
            for (JSONObject region : state.regionChildren(parent)) {
                if (sameName(region.getString("name"), part)) {
                    found = region.getString("code");
                }
            }
            if (found == null) {
                return null;
            }
            parent = found;
        }
        return found;
    }

    /** Names compare without their last "省/市/区/县" ("广州" is "广州市"). */
    private static boolean sameName(String a, String b) {
        return a.equals(b) || a.replaceAll("[省市区县]$", "").equals(b.replaceAll("[省市区县]$", ""));
    }

    /** "广东省-广州市-天河区" of a code. */
    private static String fullName(State state, String code) {
        List<String> names = new ArrayList<>();
        JSONObject region = state.region(code);
        while (region != null) {
            names.add(0, region.getString("name"));
            region = state.region(region.getString("parent"));
        }
        return String.join("-", names);
    }

    // ------------------------------------------------------------------ marks

    private static List<JSONObject> marks(State state) {
        synchronized (MARKS) {
            return MARKS.computeIfAbsent(state, s -> State.objects((JSONArray) State.load("marks.json")));
        }
    }

    /** CloudMarkModel; delMark tells the user's own marks (which they may edit and delete). */
    private static JSONObject markOut(JSONObject mark, JSONObject user) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"id", "version", "markName", "markDesc", "location", "bdLat", "bdLng",
                "share", "status", "createTime"}) {
            out.put(key, mark.get(key));
        }
        out.put("delMark", user != null && user.getString("user_id").equals(mark.getString("user_id")));
        return out;
    }

    /**
     * type 3: the user's own marks, newest first, paged (a token is needed). Other types: the marks
     * in regionName ("省-市-区"): the user's own and the checked public ones of others. keyword
     * filters by name.
     */
    private static Object listMark(Req req) {
        Reply bad = badToken(req);
        if (bad != null) {
            return bad;
        }
        JSONObject q = body(req);
        boolean mine = q.getIntValue("type") == 3;
        if (mine && req.user == null) {
            return Reply.json(406, Envelope.cloudFail("40006", "请先登录"));
        }
        String userId = req.user == null ? null : req.user.getString("user_id");
        String region = q.getString("regionName");
        String keyword = q.getString("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject mark : marks(State.get())) {
            boolean own = mark.getString("user_id").equals(userId);
            if (mine ? !own : !(own || (mark.getIntValue("share") == 1 && mark.getIntValue("status") == 1))) {
                continue;
            }
            if (!mine && region != null && !region.isEmpty() && !mark.getString("location").startsWith(region)) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !mark.getString("markName").contains(keyword)) {
                continue;
            }
            found.add(mark);
        }
        found.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("createTime")).reversed());
        int pageSize = q.getIntValue("pageSize") > 0 ? q.getIntValue("pageSize") : PAGE_SIZE;
        int page = Math.max(1, q.getIntValue("page"));
        JSONArray data = new JSONArray();
        for (JSONObject mark : Envelope.page(found, page, pageSize)) {
            data.add(markOut(mark, req.user));
        }
        JSONObject reply = Envelope.cloudOk(data);
        reply.put("level", (int) q.getFloatValue("level"));
        reply.put("pageNum", page);
        reply.put("pagePages", (found.size() + pageSize - 1) / pageSize);
        reply.put("pageTotal", found.size());
        return reply;
    }

    /**
     * Adds a mark, or with id edits the user's own one (the version sent must be the current one).
     * A public mark waits for audit (status 2) after each save; a private one is checked (1).
     */
    private static Object pushMark(Req req) {
        JSONObject q = body(req);
        String name = q.getString("markName");
        if (name == null || name.trim().isEmpty()) {
            return Envelope.cloudFail("40002", "标注名称不能为空");
        }
        String location = q.getString("location");
        if (location == null || location.isEmpty() || q.getDoubleValue("bdLat") == 0 || q.getDoubleValue("bdLng") == 0) {
            return Envelope.cloudFail("40002", "标注位置不能为空");
        }
        int share = q.getIntValue("share");
        if (share != 0 && share != 1) {
            return Envelope.cloudFail("40002", "请选择标注类型");
        }
        List<JSONObject> marks = marks(State.get());
        String id = q.getString("id");
        JSONObject mark;
        if (id != null && !id.isEmpty()) {
            mark = State.find(marks, "id", id);
            if (mark == null || !mark.getString("user_id").equals(req.user.getString("user_id"))) {
                return Envelope.cloudFail("40004", "标注不存在");
            }
            if (mark.getIntValue("version") != q.getIntValue("version")) {
                return Envelope.cloudFail("40005", "标注已被修改，请刷新后重试");
            }
            mark.put("version", mark.getIntValue("version") + 1);
        } else {
            int max = 0;
            for (JSONObject m : marks) {
                max = Math.max(max, Integer.parseInt(m.getString("id").substring(1)));
            }
            mark = new JSONObject(true);
            mark.put("id", "m" + (max + 1));
            mark.put("user_id", req.user.getString("user_id"));
            mark.put("version", 1);
            mark.put("createTime", State.now());
            marks.add(mark);
        }
        mark.put("markName", name.trim());
        mark.put("markDesc", q.getString("markDesc") == null ? "" : q.getString("markDesc"));
        mark.put("location", location);
        mark.put("bdLat", q.getDoubleValue("bdLat"));
        mark.put("bdLng", q.getDoubleValue("bdLng"));
        mark.put("share", share);
        mark.put("status", share == 1 ? 2 : 1);
        return Envelope.cloudOk(markOut(mark, req.user));
    }

    /** Deletes one of the user's own marks. */
    private static Object deleteMark(Req req) {
        List<JSONObject> marks = marks(State.get());
        JSONObject mark = State.find(marks, "id", body(req).getString("id"));
        if (mark == null || !mark.getString("user_id").equals(req.user.getString("user_id"))) {
            return Envelope.cloudFail("40004", "标注不存在");
        }
        marks.remove(mark);
        return Envelope.cloudOk(null);
    }
}
