// Stand-in for the app's backend (can't be had here): city choice (hot cities, cities by letter), an agency's plots, subjects.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class HomeApi {
    /** AppConfig.API_HOT_CITY */
    static final String HOT_CITY = "/regionapi/hotcity";
    /** AppConfig.API_CITY_BY_LETTER */
    static final String CITY_BY_LETTER = "/regionapi/citybyletter";
    /** At most this many hot cities. */
    static final int HOT_CITY_MAX = 8;

    private HomeApi() {
    }

    static void register(Routes routes) {
        routes.app(HOT_CITY, HomeApi::hotCities);
        routes.app(CITY_BY_LETTER, HomeApi::citiesByLetter);
        routes.app("/agencyapi/supplyList", HomeApi::agencySupplies);
        routes.app("/subjectapi/list", HomeApi::subjects);
        routes.app("/subjectapi/view", HomeApi::subject);
    }

    /** The cities with plots on sale, most plots first (then by code), at most HOT_CITY_MAX. */
    private static Object hotCities(Req req) {
        State state = State.get();
        Map<String, Integer> counts = new TreeMap<>();
        for (JSONObject supply : state.supplies) {
            String code = supply.getString("region_code");
            if (Supplies.onSale(supply) && code.length() >= 4) {
                counts.merge(code.substring(0, 4), 1, Integer::sum);
            }
        }
        List<String> codes = new ArrayList<>(counts.keySet());
        codes.sort((a, b) -> counts.get(b) - counts.get(a));
        JSONArray config = new JSONArray();
        for (String code : codes) {
            JSONObject city = state.region(code);
            if (city != null && config.size() < HOT_CITY_MAX) {
                config.add(city(city));
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("config", config);
        return Envelope.ok("", info);
    }

    /** Every city (4-digit code) grouped by its initial letter, letters in order. */
    private static Object citiesByLetter(Req req) {
        TreeMap<String, JSONArray> groups = new TreeMap<>();
        for (JSONObject region : State.get().regions) {
            if (region.getString("code").length() == 4) {
                groups.computeIfAbsent(region.getString("letter"), k -> new JSONArray()).add(city(region));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("letter", group.getKey());
            item.put("citys", group.getValue());
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        return Envelope.ok("", info);
    }

    private static JSONObject city(JSONObject region) {
        JSONObject city = new JSONObject(true);
        city.put("code", region.getString("code"));
        city.put("name", region.getString("name"));
        return city;
    }

    /**
     * One agency (id) with its plots on sale, newest first: all of them and the recommended ones,
     * each paged by page / pageSize (default 12), with both totals.
     */
    private static Object agencySupplies(Req req) {
        State state = State.get();
        JSONObject agency = state.agency(req.param("id"));
        if (agency == null) {
            return Envelope.warn("agency_not_found", "分站店铺不存在");
        }
        int page = req.intParam("page", 1);
        int pageSize = req.intParam("pageSize", 12);
        List<JSONObject> all = new ArrayList<>();
        List<JSONObject> recommended = new ArrayList<>();
        for (JSONObject supply : newestFirst(state.supplies)) {
            if (agency.getString("id").equals(supply.getString("agency_id")) && Supplies.onSale(supply)) {
                all.add(supply);
                if (supply.getIntValue("recommend") == 1) {
                    recommended.add(supply);
                }
            }
        }
        JSONArray joinCodes = new JSONArray();
        JSONArray joinNames = new JSONArray();
        String city = agency.getString("region_code").substring(0, 4);
        joinCodes.add(city);
        joinNames.add(state.regionName(city));

        JSONObject head = new JSONObject(true);
        head.put("title", agency.getString("title"));
        head.put("company_name", agency.getString("company_name"));
        head.put("linkman", agency.getString("linkman"));
        head.put("phone", agency.getString("phone"));
        head.put("logo_img_url", State.fileUrl(req.base, agency.getString("logo")));
        head.put("banner_img_url", State.fileUrl(req.base, agency.getString("banner")));
        head.put("url", req.base + "/agency/view?id=" + agency.getString("id"));
        head.put("arr_join_region_code", joinCodes);
        head.put("arr_join_region_name", joinNames);

        JSONObject info = new JSONObject(true);
        info.put("agency", head);
        info.put("pageSet", Envelope.pageSet(all.size(), page));
        info.put("all_supply_num", all.size());
        info.put("tuijian_supply_num", recommended.size());
        info.put("all_supply", items(state, Envelope.page(all, page, pageSize), req.base));
        info.put("recommend_supply", items(state, Envelope.page(recommended, page, pageSize), req.base));
        return Envelope.ok("", info);
    }

    /** The subjects in seed order, paged by page / pageSize (default 6). */
    private static Object subjects(Req req) {
        State state = State.get();
        int page = req.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject subject : Envelope.page(state.subjects, page, req.intParam("pageSize", 6))) {
            String img = State.fileUrl(req.base, subject.getString("img"));
            JSONObject item = new JSONObject(true);
            item.put("sn", subject.getString("sn"));
            item.put("title", subject.getString("title"));
            item.put("tags", subject.getString("tags"));
            item.put("big_img_url", img);
            item.put("m_prevpic", img);
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(state.subjects.size(), page));
        info.put("subject_list", list);
        return Envelope.ok("", info);
    }

    /** One subject (sn) with those of its plots that are still on sale. */
    private static Object subject(Req req) {
        State state = State.get();
        JSONObject subject = State.find(state.subjects, "sn", req.param("sn", ""));
        if (subject == null) {
            return Envelope.warn("subject_not_found", "专题不存在");
        }
        JSONArray plots = new JSONArray();
        for (Object id : subject.getJSONArray("supply_ids")) {
            JSONObject supply = state.supply((String) id);
            if (supply != null && Supplies.onSale(supply)) {
                plots.add(Supplies.item(state, supply, req.base));
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("title", subject.getString("title"));
        info.put("brief", subject.getString("brief"));
        info.put("bg_prevpic_url", State.fileUrl(req.base, subject.getString("img")));
        info.put("supply_list", plots);
        return Envelope.ok("", info);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> supplies) {
        List<JSONObject> sorted = new ArrayList<>(supplies);
        sorted.sort((a, b) -> b.getString("publish_date").compareTo(a.getString("publish_date")));
        return sorted;
    }

    private static JSONArray items(State state, List<JSONObject> supplies, String base) {
        JSONArray array = new JSONArray();
        for (JSONObject supply : supplies) {
            array.add(Supplies.item(state, supply, base));
        }
        return array;
    }
}
