// Stand-in for the app's backend (can't be had here): supply search, detail, a plot's web page, view counter, nearby, hot keywords, collections, the owner's supply actions, and the trade centre's viewing services, amounts and land reviews.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class SupplyApi {
    static final String DOWN = "已下架";
    static final String SOLD = "已出售";
    /** Order states after payment: the buyer may then see the paid archives of the land. */
    private static final List<String> PAID = Arrays.asList(TradeState.SERVE, TradeState.SERVING,
            TradeState.RATE, TradeState.FINISHED);
    /** The release form's land details (sn, label) of one value; then those of several, joined by commas. */
    private static final String[][] DETAIL_TEXT = {{"covered_area", "建筑面积"}, {"floor_area_ratio", "容积率"},
            {"town_center_distance", "距城镇距离"}, {"soil_texture", "土壤质地"}, {"agrotype", "有机质含量"},
            {"terrain_condition", "地形条件"}};
    private static final String[][] DETAIL_OPTION = {{"ancillary_facilities", "配套设施"}, {"traffic", "交通状况"},
            {"facilities_around", "周边配套"}, {"tourist_resources", "旅游资源"}, {"industry_cluster", "产业集群"},
            {"policy_support", "政策扶持"}, {"land_building", "地上建筑物"}};

    private SupplyApi() {
    }

    static void register(Routes routes) {
        routes.app("/supplyapi", SupplyApi::search);
        routes.app("/supplyapi/view", req -> view(req, false));
        routes.raw("/supply/view", SupplyApi::page);
        routes.app("/supplyapi/usersupplyview", req -> view(req, true));
        routes.app("/logapi/supplyview", SupplyApi::countView);
        routes.app("/supplyapi/nearby", SupplyApi::nearby);
        routes.app("/commonapi/gethotkeyword", SupplyApi::hotKeywords);
        routes.app("/supplyapi/refreshusersupply", SupplyApi::refresh);
        routes.app("/supplyapi/upusersupply", req -> changeState(req, DOWN, Supplies.ON_SALE));
        routes.app("/supplyapi/downusersupply", req -> changeState(req, Supplies.ON_SALE, DOWN));
        routes.app("/supplyapi/finishusersupply", req -> changeState(req, Supplies.ON_SALE, SOLD));
        routes.app("/supplyapi/delusersupply", SupplyApi::delete);
        routes.app("/collectapi/add", SupplyApi::collectAdd);
        routes.app("/collectapi/del", SupplyApi::collectDel);
        routes.app("/collectapi/checkexist", SupplyApi::collectCheck);
        routes.app("/collectapi/mylist", SupplyApi::collectList);
        routes.trade("/api/service/getServiceList.do", SupplyApi::services);
        routes.trade("/api/service/calculateAmount.do", SupplyApi::amount);
        routes.trade("/api/comment/getLandCommentList.do", SupplyApi::comments);
        routes.trade("/api/order/createOrder.do", SupplyApi::createOrder);
    }

    /** Seen by everyone: on sale or handled by an agency (not in review, rejected, delisted or sold). */
    static boolean isPublic(JSONObject supply) {
        return Supplies.onSale(supply) || "土地被代理".equals(supply.getString("state_name"));
    }

    /** The public supplies, the last refreshed or published first. */
    private static List<JSONObject> publicSupplies(State state) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject supply : state.supplies) {
            if (isPublic(supply)) {
                list.add(supply);
            }
        }
        list.sort(Comparator.comparing(SupplyApi::listDate).reversed());
        return list;
    }

    private static String listDate(JSONObject supply) {
        String refreshed = supply.getString("refresh_date");
        return refreshed != null ? refreshed : supply.getString("publish_date");
    }

    // ------------------------------------------------------------------ search list

    /**
     * /supplyapi: public supplies matching every given filter, paged. Keyword: title, address or
     * region name contains it (it also counts towards the hot keywords). When nothing matches,
     * no_supply_list suggests the recommended ones.
     */
    private static Object search(Req req) {
        State state = State.get();
        String keyword = req.param("search", "").trim();
        String region = req.param("region_code", "");
        String landUseId = req.param("land_use_id", "");
        String landUseTag = req.param("land_use", "");
        String transfer = req.param("transfer", "");
        String tags = req.param("tags", "");
        JSONObject area = range(state, "area_range", req.param("area_range", ""));
        JSONObject year = range(state, "year_range", req.param("remaining_year_range", ""));
        int page = req.intParam("page", 1);
        if (!keyword.isEmpty() && page <= 1) {
            countKeyword(state, keyword);
        }
        List<JSONObject> visible = publicSupplies(state);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject supply : visible) {
            if (!keyword.isEmpty() && !(supply.getString("title").contains(keyword)
                    || supply.getString("address").contains(keyword)
                    || state.regionName(supply.getString("region_code")).contains(keyword))) {
                continue;
            }
            if (!State.inRegion(supply.getString("region_code"), region)) {
                continue;
            }
            if (!landUseId.isEmpty() && !landUseId.equals(supply.getString("land_use_id"))
                    && !landUseId.equals(parentLandUse(state, supply))) {
                continue;
            }
            if (!landUseTag.isEmpty() && !landUseTag.equals(supply.getString("land_use"))) {
                continue;
            }
            if (!transfer.isEmpty() && !transfer.equals(supply.getString("transfer"))) {
                continue;
            }
            if (!tags.isEmpty() && !supply.getJSONArray("tags").containsAll(Arrays.asList(tags.split(",")))) {
                continue;
            }
            if (!inRange(area, Supplies.mu(supply)) || !inRange(year, supply.getDoubleValue("remaining_year"))) {
                continue;
            }
            found.add(supply);
        }
        int pageSize = req.intParam("pageSize", 12);
        JSONArray list = new JSONArray();
        JSONArray ids = new JSONArray();
        for (JSONObject supply : Envelope.page(found, page, pageSize)) {
            list.add(Supplies.item(state, supply, req.base));
            ids.add(supply.getString("id"));
        }
        JSONArray suggestions = new JSONArray();
        if (found.isEmpty()) {
            for (JSONObject supply : visible) {
                if (supply.getIntValue("recommend") == 1 && suggestions.size() < pageSize) {
                    suggestions.add(Supplies.item(state, supply, req.base));
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(found.size(), page));
        info.put("total", found.size());
        info.put("supply_ids", ids);
        info.put("cost_time", "0.01");
        info.put("supply_list", list);
        info.put("no_supply_list", suggestions);
        return Envelope.ok("", info);
    }

    private static String parentLandUse(State state, JSONObject supply) {
        JSONObject landUse = state.landUse(supply.getString("land_use_id"));
        return landUse == null ? null : landUse.getString("parent_id");
    }

    private static JSONObject range(State state, String kind, String sn) {
        return sn.isEmpty() ? null : State.find(State.objects(state.base.getJSONArray(kind)), "sn", sn);
    }

    /** from <= value < to; an empty bound is open. */
    private static boolean inRange(JSONObject range, double value) {
        if (range == null) {
            return true;
        }
        String from = range.getString("from");
        String to = range.getString("to");
        return (from.isEmpty() || value >= Double.parseDouble(from)) && (to.isEmpty() || value < Double.parseDouble(to));
    }

    private static void countKeyword(State state, String keyword) {
        JSONArray counts = state.supplyDetails.getJSONArray("hot_keywords");
        for (JSONObject entry : State.objects(counts)) {
            if (entry.getString("keyword").equals(keyword)) {
                entry.put("count", entry.getIntValue("count") + 1);
                return;
            }
        }
        JSONObject entry = new JSONObject(true);
        entry.put("keyword", keyword);
        entry.put("count", 1);
        counts.add(entry);
    }

    /** The ten most searched keywords. */
    private static Object hotKeywords(Req req) {
        List<JSONObject> counts = State.objects(State.get().supplyDetails.getJSONArray("hot_keywords"));
        counts.sort(Comparator.comparingInt((JSONObject e) -> e.getIntValue("count")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject entry : counts.subList(0, Math.min(10, counts.size()))) {
            JSONObject item = new JSONObject(true);
            item.put("keyword", entry.getString("keyword"));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("hotkeyword", list);
        return Envelope.ok("", info);
    }

    // ------------------------------------------------------------------ detail

    /**
     * /supplyapi/view (public: only public supplies) and the owner's view (login, own supply, any
     * state). archives.view holds the links only for a buyer with a paid viewing order of this land.
     */
    private static Object view(Req req, boolean owner) {
        State state = State.get();
        JSONObject supply = state.supply(req.param("id"));
        if (owner) {
            JSONObject refusal = ownerRefusal(req);
            if (refusal != null) {
                return refusal;
            }
        } else if (supply == null || !isPublic(supply)) {
            return Envelope.warn("supply_not_found", "没有找到该地块");
        }
        JSONObject item = Supplies.item(state, supply, req.base);
        JSONObject extra = new JSONObject();
        JSONObject seeded = state.supplyDetails.getJSONObject("details").getJSONObject(supply.getString("id"));
        if (seeded != null) {
            extra.putAll(seeded);
        }
        // A released or edited plot keeps its warrant in the supply.
        for (String key : new String[]{"certificate", "use_year_begin", "use_year_end"}) {
            if (supply.containsKey(key)) {
                extra.put(key, supply.get(key));
            }
        }
        JSONObject base = new JSONObject(true);
        for (String key : new String[]{"id", "title", "area", "area_unit", "region_code", "region_name", "land_use_id",
                "transfer_name", "remaining_year", "rank", "show_price", "show_price_suffix",
                "state_name", "video_id", "is_deal", "is_self", "mobile_img_url"}) {
            base.put(key, item.get(key));
        }
        base.put("address", supply.getString("address"));
        base.put("content", supply.getString("content"));
        base.put("bd_lat", supply.getString("bd_lat"));
        base.put("bd_lng", supply.getString("bd_lng"));
        base.put("geohash", geohash(supply.getDoubleValue("bd_lat"), supply.getDoubleValue("bd_lng"), 8));
        base.put("use_year", supply.getString("use_year"));
        base.put("land_use", supply.getString("land_use"));
        base.put("land_use_name", item.getString("land_use_type"));
        base.put("region_all_name", state.regionName(supply.getString("region_code")));
        base.put("link_man", supply.getString("link_man"));
        base.put("link_phone", supply.getString("link_phone"));
        base.put("show_link_man", supply.getString("link_man"));
        base.put("show_link_phone", supply.getString("link_phone"));
        base.put("mobile_url", req.base + "/supply/view?id=" + supply.getString("id"));
        base.put("detail_html_url", base.getString("mobile_url"));
        base.put("detail_pic_url", State.fileUrl(req.base, "poster-" + supply.getString("id")));
        base.put("ownership_type", supply.getString("ownership_type"));
        base.put("coordinates", supply.getString("coordinates"));
        base.put("tags_array", item.get("tags"));
        base.put("is_trading", "0");
        base.put("video_thumbnail", isEmpty(supply.getString("video_id")) ? "" : item.getString("big_img_url"));
        base.put("edit_time", String.valueOf(LocalDate.parse(listDate(supply)).toEpochDay() * 86400L));
        boolean rent = !isEmpty(supply.getString("rent_fee"));
        base.put("transfer_cost_name", rent ? "租金" : "转让费");
        base.put("converte_rent_fee", rent ? supply.getString("rent_fee") : "0");
        base.put("converte_transfer_fee", isEmpty(supply.getString("transfer_fee")) ? "0"
                : String.valueOf(Math.round(supply.getDoubleValue("transfer_fee") * 10000)));
        // The edit form reads the rent as the yearly total of the area and the transfer fee in yuan.
        base.put("rent_fee", rent ? new BigDecimal(supply.getString("rent_fee")).multiply(new BigDecimal(supply.getString("area")))
                .stripTrailingZeros().toPlainString() : "");
        base.put("transfer_fee", base.getString("converte_transfer_fee"));
        base.put("land_use_tags", supply.containsKey("land_use_tags") ? supply.getString("land_use_tags") : item.getString("land_use"));
        JSONObject agency = state.agency(supply.getString("agency_id"));
        JSONObject uploader = state.user(supply.getString("user_id"));

        JSONObject info = new JSONObject(true);
        info.put("base", base);
        JSONArray photos = new JSONArray();
        List<Object> photoIds = extra.containsKey("photos") ? extra.getJSONArray("photos")
                : supply.containsKey("accessories") ? supply.getJSONArray("accessories") : Arrays.asList((Object) supply.getString("img"));
        for (Object fileId : photoIds) {
            JSONObject photo = new JSONObject(true);
            photo.put("id", fileId);
            photo.put("small_img_url", State.fileUrl(req.base, (String) fileId));
            // The edit form keeps a photo by the file name at the end of its URL.
            photo.put("big_img_url", State.fileUrl(req.base, (String) fileId) + "&name=" + fileId + ".jpg");
            photos.add(photo);
        }
        JSONObject photo = new JSONObject(true);
        photo.put("photo_total", String.valueOf(photos.size()));
        photo.put("photo_array", photos);
        info.put("photo", photo);
        info.put("chart", extra.containsKey("chart") ? extra.getJSONArray("chart") : new JSONArray());
        JSONObject report = new JSONObject(true);
        report.put("list", extra.containsKey("report") ? extra.getJSONArray("report") : new JSONArray());
        info.put("report", report);
        info.put("supply_assess", extra.containsKey("assess") ? extra.getJSONArray("assess") : new JSONArray());
        if (agency != null) {
            JSONObject agencyInfo = new JSONObject(true);
            agencyInfo.put("id", agency.getString("id"));
            agencyInfo.put("user_id", agency.getString("user_id"));
            agencyInfo.put("title", agency.getString("title"));
            agencyInfo.put("linkman", agency.getString("linkman"));
            agencyInfo.put("address", agency.getString("address"));
            agencyInfo.put("logo_img_url", State.fileUrl(req.base, agency.getString("logo")));
            info.put("agency_info", agencyInfo);
        }
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("user_id", supply.getString("user_id"));
        userInfo.put("link_man", supply.getString("link_man"));
        info.put("user_info", userInfo);
        JSONObject belong = new JSONObject(true);
        belong.put("supply_belong_type", item.getString("supply_belong_type"));
        belong.put("upload_user_role", item.getString("upload_user_role"));
        belong.put("isnyd", item.getIntValue("isnyd"));
        info.put("belong", belong);
        JSONObject warrant = new JSONObject(true);
        warrant.put("certificate", extra.getString("certificate"));
        warrant.put("use_year_begin", extra.getString("use_year_begin"));
        warrant.put("use_year_end", extra.getString("use_year_end"));
        info.put("warrant", warrant);
        JSONArray text = new JSONArray();
        text.add(textItem("land_use", "土地用途", item.getString("land_use_type")));
        text.add(textItem("transfer", "流转方式", item.getString("transfer_name")));
        text.add(textItem("remaining_year", "剩余年限", supply.getString("remaining_year") + "年"));
        text.add(textItem("address", "详细地址", supply.getString("address")));
        JSONArray option = new JSONArray();
        if (!item.getJSONArray("tags_array").isEmpty()) {
            option.add(listItem("tags", "地块标签", item.getJSONArray("tags_array")));
        }
        for (String[] field : DETAIL_TEXT) {
            if (!isEmpty(supply.getString(field[0]))) {
                text.add(textItem(field[0], field[1], supply.getString(field[0])));
            }
        }
        for (String[] field : DETAIL_OPTION) {
            if (!isEmpty(supply.getString(field[0]))) {
                option.add(listItem(field[0], field[1], Arrays.asList(supply.getString(field[0]).split(","))));
            }
        }
        JSONObject detail = new JSONObject(true);
        detail.put("text", text);
        detail.put("option", option);
        info.put("detail", detail);
        JSONArray ext = new JSONArray();
        JSONArray warrantRows = new JSONArray();
        warrantRows.add(row("土地权证", extra.getString("certificate")));
        warrantRows.add(row("权证有效期", extra.containsKey("use_year_begin")
                ? extra.getString("use_year_begin") + "-" + extra.getString("use_year_end") : ""));
        ext.add(group("warrant", "权属情况", warrantRows));
        JSONArray landRows = new JSONArray();
        for (Object entry : text) {
            landRows.add(row(((JSONObject) entry).getString("label"), ((JSONObject) entry).getJSONArray("list").getString(0)));
        }
        landRows.add(row("土地等级", supply.getString("rank")));
        ext.add(group("land", "土地详情", landRows));
        info.put("ext", ext);
        info.put("archives", archives(req, supply, extra.getJSONObject("archives")));
        info.put("im_accid", uploader == null ? "" : uploader.getString("im_accid"));
        return Envelope.ok("", info);
    }

    private static JSONObject textItem(String sn, String label, String value) {
        return listItem(sn, label, Arrays.asList(value));
    }

    /** An item of detail.text or detail.option: the sn that the edit form switches on, its label and values. */
    private static JSONObject listItem(String sn, String label, List<?> values) {
        JSONObject json = new JSONObject(true);
        json.put("sn", sn);
        json.put("label", label);
        json.put("list", new JSONArray(new ArrayList<Object>(values)));
        return json;
    }

    private static JSONObject row(String name, String value) {
        JSONObject json = new JSONObject(true);
        json.put("name", name);
        json.put("value", value == null ? "" : value);
        return json;
    }

    private static JSONObject group(String sn, String label, JSONArray rows) {
        JSONObject json = new JSONObject(true);
        json.put("sn", sn);
        json.put("label", label);
        json.put("list", rows);
        return json;
    }

    private static JSONObject archives(Req req, JSONObject supply, JSONObject seeded) {
        String[] keys = {"vr_url", "aerial_video_url", "industry_research_url_preview", "price"};
        boolean look = req.user != null && hasPaidViewing(req.user.getString("user_id"), supply.getString("id"));
        JSONObject list = new JSONObject(true);
        JSONObject view = new JSONObject(true);
        for (String key : keys) {
            String value = seeded == null ? "" : seeded.getString(key);
            boolean has = value != null && !value.isEmpty();
            list.put(key, has ? 1 : 0);
            if (look && has) {
                view.put(key, "price".equals(key) ? value : req.base + "/archives/" + value);
            }
        }
        JSONObject archives = new JSONObject(true);
        archives.put("is_look", look ? 1 : 0);
        archives.put("list", list);
        archives.put("view", view);
        return archives;
    }

    private static boolean hasPaidViewing(String userId, String supplyId) {
        for (TradeState.Order order : TradeState.get().orders) {
            if (userId.equals(order.buyerId) && supplyId.equals(order.landCode)
                    && "OT_LAND_CHECK".equals(order.orderTypeCode) && PAID.contains(order.status)) {
                return true;
            }
        }
        return false;
    }

    /** The web page of a public plot (its mobile and promotion link): place, area, price and description. */
    private static Object page(Req req) {
        State state = State.get();
        JSONObject supply = state.supply(req.param("id", ""));
        if (supply == null || !isPublic(supply)) {
            return Reply.text(404, "text/html", "<html><body><p>没有找到该地块</p></body></html>");
        }
        JSONObject item = Supplies.item(state, supply, req.base);
        return StartApi.page(supply.getString("title"), item.getString("region_name") + supply.getString("address") + "，"
                + supply.getString("area") + supply.getString("area_unit") + "，" + item.getString("show_price")
                + item.getString("show_price_suffix") + "。" + supply.getString("content"));
    }

    /** Counts a view of a supply (the reply is not read by the app). */
    private static Object countView(Req req) {
        JSONObject supply = State.get().supply(req.param("id"));
        if (supply == null) {
            return Envelope.warn("supply_not_found", "没有找到该地块");
        }
        supply.put("views", supply.getIntValue("views") + 1);
        JSONObject info = new JSONObject(true);
        info.put("views", supply.getIntValue("views"));
        return Envelope.ok("", info);
    }

    /** Public supplies other than this one, nearest first (by the Baidu coordinates). */
    private static Object nearby(Req req) {
        State state = State.get();
        JSONObject center = state.supply(req.param("id"));
        if (center == null) {
            return Envelope.warn("supply_not_found", "没有找到该地块");
        }
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject supply : publicSupplies(state)) {
            if (!supply.getString("id").equals(center.getString("id"))) {
                others.add(supply);
            }
        }
        others.sort(Comparator.comparingDouble(s -> distance(center, s)));
        JSONArray list = new JSONArray();
        for (JSONObject supply : others.subList(0, Math.min(req.intParam("pageSize", 20), others.size()))) {
            list.add(Supplies.item(state, supply, req.base));
        }
        JSONObject info = new JSONObject(true);
        info.put("supply_list", list);
        return Envelope.ok("", info);
    }

    /** The standard base-32 geohash of a point, of the given length. */
    static String geohash(double lat, double lng, int length) {
        String digits = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] latRange = {-90, 90};
        double[] lngRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < length) {
            double[] range = even ? lngRange : latRange;
            double value = even ? lng : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(digits.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    private static double distance(JSONObject a, JSONObject b) {
        double dLat = a.getDoubleValue("bd_lat") - b.getDoubleValue("bd_lat");
        double dLng = (a.getDoubleValue("bd_lng") - b.getDoubleValue("bd_lng")) * Math.cos(Math.toRadians(a.getDoubleValue("bd_lat")));
        return dLat * dLat + dLng * dLng;
    }

    // ------------------------------------------------------------------ the owner's actions

    /** Why the request may not act as the owner of the supply of param id (no login, not the user's), or null. */
    private static JSONObject ownerRefusal(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject supply = State.get().supply(req.param("id"));
        if (supply == null || !req.user.getString("user_id").equals(supply.getString("user_id"))) {
            return Envelope.warn("supply_not_found", "没有找到该地块");
        }
        return null;
    }

    private static JSONObject stateInfo(JSONObject supply) {
        JSONObject info = new JSONObject(true);
        info.put("state_name", supply.getString("state_name"));
        return info;
    }

    /** Moves an on-sale supply to the top of the lists, once a day. */
    private static Object refresh(Req req) {
        JSONObject refusal = ownerRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        JSONObject supply = State.get().supply(req.param("id"));
        String today = LocalDate.now().toString();
        if (!Supplies.onSale(supply)) {
            return Envelope.warn("state_error", "只有出售中的地块可以刷新");
        }
        if (today.equals(supply.getString("refresh_date"))) {
            return Envelope.warn("refreshed_today", "今天你已经刷新过了");
        }
        supply.put("refresh_date", today);
        return Envelope.ok("刷新成功", stateInfo(supply));
    }

    private static Object changeState(Req req, String from, String to) {
        JSONObject refusal = ownerRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        JSONObject supply = State.get().supply(req.param("id"));
        if (!from.equals(supply.getString("state_name"))) {
            return Envelope.warn("state_error", "地块当前状态为" + supply.getString("state_name") + "，不能进行此操作");
        }
        supply.put("state_name", to);
        return Envelope.ok("设置成功", stateInfo(supply));
    }

    /** Only a delisted supply can be deleted; it also leaves every collection. */
    private static Object delete(Req req) {
        JSONObject refusal = ownerRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        JSONObject supply = State.get().supply(req.param("id"));
        if (!DOWN.equals(supply.getString("state_name"))) {
            return Envelope.warn("state_error", "请先下架再删除");
        }
        State state = State.get();
        state.supplies.remove(supply);
        for (List<String> ids : state.collects.values()) {
            ids.remove(supply.getString("id"));
        }
        return Envelope.ok("删除成功", stateInfo(supply));
    }

    // ------------------------------------------------------------------ collections

    private static List<String> collection(Req req) {
        return State.get().collects.computeIfAbsent(req.user.getString("user_id"), k -> new ArrayList<>());
    }

    private static Object collectAdd(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        String id = req.param("res_id", "");
        if (!"supply".equals(req.param("res_type")) || State.get().supply(id) == null) {
            return Envelope.warn("res_not_found", "收藏的内容不存在");
        }
        List<String> ids = collection(req);
        if (ids.contains(id)) {
            return Envelope.warn("collected", "已收藏");
        }
        ids.add(0, id);
        return Envelope.ok("收藏成功", null);
    }

    private static Object collectDel(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        if (!collection(req).remove(req.param("res_id", ""))) {
            return Envelope.warn("not_collected", "未收藏");
        }
        return Envelope.ok("已取消收藏", null);
    }

    /** Success means: collected. */
    private static Object collectCheck(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        if (!collection(req).contains(req.param("res_id", ""))) {
            return Envelope.warn("not_collected", "未收藏");
        }
        return Envelope.ok("已收藏", null);
    }

    private static Object collectList(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        State state = State.get();
        List<JSONObject> found = new ArrayList<>();
        for (String id : collection(req)) {
            found.add(state.supply(id));
        }
        int page = req.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject supply : Envelope.page(found, page, req.intParam("pageSize", 12))) {
            list.add(Supplies.item(state, supply, req.base));
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(found.size(), page));
        info.put("supply_list", list);
        return Envelope.ok("", info);
    }

    // ------------------------------------------------------------------ trade centre

    /** The orderable services, by order type (the price of a fixed-price service). */
    private static Object services(Req req) {
        JSONArray types = new JSONArray();
        for (JSONObject type : State.objects(State.get().supplyDetails.getJSONArray("services"))) {
            JSONObject copy = new JSONObject(true);
            copy.put("orderTypeCode", type.getString("orderTypeCode"));
            copy.put("orderTypeName", type.getString("orderTypeName"));
            JSONArray list = new JSONArray();
            for (JSONObject service : State.objects(type.getJSONArray("serviceList"))) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"serviceCode", "serviceName", "serviceDesc"}) {
                    item.put(key, service.get(key));
                }
                // A price by area is not known before the land is: 0 makes the app ask calculateAmount.
                item.put("servicePrice", service.getIntValue("perMu") == 1 ? 0 : service.getDoubleValue("servicePrice"));
                list.add(item);
            }
            copy.put("serviceList", list);
            types.add(copy);
        }
        return Envelope.ok("", types);
    }

    static JSONObject service(String code) {
        for (JSONObject type : State.objects(State.get().supplyDetails.getJSONArray("services"))) {
            JSONObject service = State.find(State.objects(type.getJSONArray("serviceList")), "serviceCode", code);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    /** The amount of a service for a land: a fixed price, or per mu of the land with a minimum. */
    private static Object amount(Req req) {
        JSONObject service = service(req.param("serviceCode"));
        JSONObject supply = State.get().supply(req.param("landCode"));
        if (service == null || supply == null) {
            return Envelope.warn("service_not_found", "服务或地块不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("orderAmount", amountOf(service, supply));
        info.put("serviceCode", service.getString("serviceCode"));
        return Envelope.ok("", info);
    }

    private static double amountOf(JSONObject service, JSONObject supply) {
        double price = service.getDoubleValue("servicePrice");
        if (service.getIntValue("perMu") == 1) {
            price = Math.max(Math.ceil(price * Supplies.mu(supply)), service.getDoubleValue("minimum"));
        }
        return price;
    }

    /**
     * The reviews of a land from its orders. commentMask has one place per part (first, append,
     * reply): '1' must be there, '0' must not, '-' either way.
     */
    private static Object comments(Req req) {
        State state = State.get();
        String land = req.param("landCode", "");
        String mask = req.param("commentMask", "---");
        int total = 0;
        int first = 0;
        int append = 0;
        int reply = 0;
        JSONArray list = new JSONArray();
        for (JSONObject order : state.orders) {
            if (!land.equals(order.getString("landCode")) || isEmpty(order.getString("firstComment"))) {
                continue;
            }
            boolean[] parts = {true, !isEmpty(order.getString("appendComment")), !isEmpty(order.getString("replyComment"))};
            total++;
            first++;
            append += parts[1] ? 1 : 0;
            reply += parts[2] ? 1 : 0;
            boolean match = true;
            for (int i = 0; i < parts.length && i < mask.length(); i++) {
                char c = mask.charAt(i);
                match &= c == '-' || (c == '1') == parts[i];
            }
            if (match && list.size() < req.intParam("pageCount", 10)) {
                list.add(comment(state, order));
            }
        }
        JSONObject statistic = new JSONObject(true);
        statistic.put("total", String.valueOf(total));
        statistic.put("firstCommentTotal", String.valueOf(first));
        statistic.put("appendCommentTotal", String.valueOf(append));
        statistic.put("replyCommentTotal", String.valueOf(reply));
        JSONObject info = new JSONObject(true);
        info.put("statisticInfo", statistic);
        info.put("commentInfo", list);
        return Envelope.ok("", info);
    }

    private static JSONObject comment(State state, JSONObject order) {
        JSONObject buyer = state.user(order.getString("buyerId"));
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"orderCode", "landCode", "landTitle", "serviceCode", "serviceName", "firstComment",
                "firstCommentTime", "appendComment", "appendCommentTime", "replyComment", "replyCommentTime",
                "satisfactionLevel", "timeLevel", "matchLevel", "attitudeLevel", "createdTime"}) {
            item.put(key, order.get(key));
        }
        item.put("commenterId", order.getString("buyerId"));
        item.put("commenterName", buyer == null ? order.getString("buyerName") : buyer.getString("user_name"));
        item.put("commenterNickName", buyer == null ? "" : buyer.getString("nick_name"));
        item.put("commenteeId", order.getString("sellerId"));
        item.put("commenteeName", order.getString("sellerName"));
        item.put("accessoryInfo", new JSONArray());
        return item;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * A viewing or trade service for a land, put in the buyer's cart (waiting for settlement).
     * The amount must be the service's amount for the land (calculateAmount); deposit 10 makes it
     * a reservation.
     */
    private static Object createOrder(Req req) {
        State state = State.get();
        JSONObject buyer = state.user(req.param("buyerId"));
        JSONObject supply = state.supply(req.param("landCode"));
        JSONObject service = service(req.param("serviceCode"));
        if (buyer == null) {
            return Envelope.warn("buyer_not_found", "用户不存在");
        }
        if (supply == null || !isPublic(supply)) {
            return Envelope.warn("land_not_found", "地块不存在或已下架");
        }
        if (service == null) {
            return Envelope.warn("service_not_found", "服务不存在");
        }
        double expected = amountOf(service, supply);
        double sent;
        try {
            sent = Double.parseDouble(req.param("orderAmount", ""));
        } catch (NumberFormatException e) {
            return Envelope.warn("amount_error", "订单金额错误");
        }
        if (Math.abs(sent - expected) > 0.001) {
            return Envelope.warn("amount_error", "订单金额错误");
        }
        TradeState trade = TradeState.get();
        TradeState.Order order = new TradeState.Order();
        order.orderCode = trade.nextCode("DH");
        order.orderId = order.orderCode.substring(2);
        order.buyerId = buyer.getString("user_id");
        order.landCode = supply.getString("id");
        order.sellerId = trade.sellerOf(order.landCode);
        order.serviceCode = service.getString("serviceCode");
        order.serviceName = service.getString("serviceName");
        order.orderTypeCode = req.param("orderTypeCode", "");
        order.amount = BigDecimal.valueOf(expected).setScale(2);
        order.deposit = isEmpty(req.param("deposit")) ? null : new BigDecimal(req.param("deposit")).setScale(2);
        order.status = TradeState.SETTLE;
        order.createdTime = State.now();
        trade.orders.add(order);
        return Envelope.ok("", trade.toJson(order, req.base));
    }
}
