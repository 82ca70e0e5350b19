// Stand-in for the app's backend (can't be had here): agencies (branch stores) by region.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

final class AgencyApi {

    private AgencyApi() {
    }

    static void register(Routes routes) {
        routes.app("/agencyapi/regionList", AgencyApi::regionList);
        routes.app("/agencyapi/agencyList", AgencyApi::agencyList);
        routes.app("/agencyapi/agencyview", AgencyApi::agencyView);
    }

    /** The cities that have agencies, by code. */
    private static Object regionList(Req req) {
        State state = State.get();
        TreeMap<String, String> cities = new TreeMap<>();
        for (JSONObject agency : state.agencies) {
            String city = agency.getString("region_code").substring(0, 4);
            JSONObject region = state.region(city);
            if (region != null) {
                cities.put(city, region.getString("name"));
            }
        }
        JSONArray list = new JSONArray();
        for (String code : cities.keySet()) {
            JSONObject item = new JSONObject(true);
            item.put("code", code);
            item.put("name", cities.get(code));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("region_list", list);
        return Envelope.ok("", info);
    }

    /** Agencies in region_code (none or "0" = all), page / pageSize (default 6). */
    private static Object agencyList(Req req) {
        State state = State.get();
        String region = req.param("region_code", "");
        int page = req.intParam("page", 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject agency : state.agencies) {
            if (State.inRegion(agency.getString("region_code"), region)) {
                found.add(agency);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject agency : Envelope.page(found, page, req.intParam("pageSize", 6))) {
            JSONObject item = new JSONObject(true);
            item.put("id", agency.getString("id"));
            item.put("title", agency.getString("title"));
            item.put("logo_img_url", State.fileUrl(req.base, agency.getString("logo")));
            item.put("banner_img_url", State.fileUrl(req.base, agency.getString("banner")));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(found.size(), page));
        info.put("agency_list", list);
        return Envelope.ok("", info);
    }

    /** One agency (the app reads the whole reply; login uses info.user_id). */
    private static Object agencyView(Req req) {
        State state = State.get();
        JSONObject agency = state.agency(req.param("id"));
        if (agency == null) {
            return Envelope.warn("agency_not_found", "分站店铺不存在");
        }
        int supplyCount = 0;
        for (JSONObject supply : state.supplies) {
            if (agency.getString("id").equals(supply.getString("agency_id")) && Supplies.onSale(supply)) {
                supplyCount++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("id", agency.getString("id"));
        info.put("user_id", agency.getString("user_id"));
        info.put("title", agency.getString("title"));
        info.put("linkman", agency.getString("linkman"));
        info.put("address", agency.getString("address"));
        info.put("logo_img_url", State.fileUrl(req.base, agency.getString("logo")));
        info.put("supply_num", String.valueOf(supplyCount));
        return Envelope.ok("", info);
    }
}
