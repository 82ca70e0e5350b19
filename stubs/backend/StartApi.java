// Stand-in for the app's backend (can't be had here): start-up and home calls (version check, regions, land use, filter base data, city code, home feed, customer-service id).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StartApi {
    /** AppConfig.API_CITY_CODE */
    static final String CITY_CODE = "/regionapi/getcitybyname";
    /** AppConfig.API_INDEX */
    static final String INDEX = "/indexapi/app";
    /** AppConfig.API_KF_ACCESSID */
    static final String KF_ACCESSID = "/miscapi/kfaccessid";

    private StartApi() {
    }

    static void register(Routes routes) {
        routes.app("/appversionapi/check", StartApi::versionCheck);
        routes.app("/regionapi/app", StartApi::regions);
        routes.app("/landuseapi/getsupplycategory", StartApi::landUseCategories);
        routes.app("/miscapi/base", StartApi::filterBase);
        routes.app(CITY_CODE, StartApi::cityByName);
        routes.app(INDEX, StartApi::index);
        routes.app(KF_ACCESSID, StartApi::kfAccessId);
        routes.raw("/news/view", StartApi::newsPage);
    }

    /**
     * The newest release when it is newer than the one the app names by version_sn (its
     * version_no against the named release's, or the version strings when the app's release is
     * not on record); else the app's own release, which the app takes as "no update".
     */
    private static Object versionCheck(Req req) {
        String sn = req.param("version_sn", "");
        if (!"android".equals(req.param("platform"))) {
            return Envelope.warn("platform_error", "不支持的平台");
        }
        if (sn.isEmpty()) {
            return Envelope.warn("version_sn_empty", "缺少版本号");
        }
        State state = State.get();
        JSONObject latest = null;
        JSONObject current = null;
        for (JSONObject release : state.releases) {
            if (latest == null || release.getIntValue("version_no") > latest.getIntValue("version_no")) {
                latest = release;
            }
            if (sn.equals(release.getString("version_sn"))) {
                current = release;
            }
        }
        boolean newer = current != null
                ? latest.getIntValue("version_no") > current.getIntValue("version_no")
                : compareVersions(latest.getString("version_sn"), sn) > 0;
        JSONObject release = newer || current == null ? latest : current;
        JSONObject info = new JSONObject(true);
        info.put("version_no", release.getIntValue("version_no"));
        info.put("version_sn", release.getString("version_sn"));
        info.put("force_upgrade", release.getIntValue("force_upgrade"));
        info.put("brief", release.getString("brief"));
        info.put("down_url", req.base + FileApi.APK_PATH + release.getString("version_sn"));
        return Envelope.ok(newer ? "发现新版本" : "已是最新版本", info);
    }

    /** Dotted version strings compared number by number: "1.10.0" > "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String text) {
        String digits = text.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * type=citys: provinces, cities and districts (codes of up to 6 digits) for the app's picker;
     * type=subarea&parent_code=: the children of one code (down to towns).
     */
    private static Object regions(Req req) {
        State state = State.get();
        String type = req.param("type", "");
        List<JSONObject> list;
        if ("citys".equals(type)) {
            list = new ArrayList<>();
            for (JSONObject region : state.regions) {
                if (region.getString("code").length() <= 6) {
                    list.add(region);
                }
            }
        } else if ("subarea".equals(type)) {
            String parent = req.param("parent_code", "");
            if (parent.isEmpty()) {
                return Envelope.warn("parent_code_empty", "缺少上级地区");
            }
            list = state.regionChildren(parent);
        } else {
            return Envelope.warn("type_error", "未知的类型");
        }
        JSONArray array = new JSONArray();
        for (JSONObject region : list) {
            JSONObject item = new JSONObject(true);
            item.put("id", region.getString("id"));
            item.put("code", region.getString("code"));
            item.put("name", region.getString("name"));
            item.put("parent", region.getString("parent"));
            array.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("region_change_date", state.regionChangeDate);
        info.put("list", array);
        return Envelope.ok("", info);
    }

    /** The land-use tree; the app reads the whole reply (LandUseVo). */
    private static Object landUseCategories(Req req) {
        JSONObject info = new JSONObject(true);
        info.put("list", State.get().landUse);
        return Envelope.ok("", info);
    }

    /**
     * Filter base data. land_use is the land-use tree again (ids shared with
     * /landuseapi/getsupplycategory), with land_type_id 1 for farm land and 2 for other land.
     */
    private static Object filterBase(Req req) {
        State state = State.get();
        JSONArray landUse = new JSONArray();
        for (JSONObject top : state.landUse) {
            String landType = top.getIntValue("isnyd") == 1 ? "1" : "2";
            JSONArray subList = new JSONArray();
            for (JSONObject child : State.objects(top.getJSONArray("next"))) {
                subList.add(landUseEntry(child, landType));
            }
            JSONObject entry = landUseEntry(top, landType);
            entry.put("sub_list", subList);
            landUse.add(entry);
        }
        JSONObject info = new JSONObject(true);
        info.put("land_use", landUse);
        for (String key : new String[]{"land_use_tag", "land_use_hot_tag", "supply_transfer", "area_range",
                "year_range", "supply_search_tag", "demand_transfer", "ownership"}) {
            info.put(key, state.base.getJSONArray(key));
        }
        return Envelope.ok("", info);
    }

    private static JSONObject landUseEntry(JSONObject category, String landType) {
        JSONObject entry = new JSONObject(true);
        entry.put("id", category.getString("id"));
        entry.put("name", category.getString("name"));
        entry.put("land_type_id", landType);
        return entry;
    }

    /**
     * name -> {city:{code,name}}: a city first, then a district, then a province, each matched by
     * its full name or the name without 市/区/省 (so "广州" finds 广州市).
     */
    private static Object cityByName(Req req) {
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            return Envelope.warn("name_empty", "缺少城市名");
        }
        State state = State.get();
        for (int length : new int[]{4, 6, 2}) {
            for (JSONObject region : state.regions) {
                String full = region.getString("name");
                String shortName = full.replaceAll("[市区省县]$", "");
                if (region.getString("code").length() == length && (full.equals(name) || shortName.equals(name))) {
                    JSONObject city = new JSONObject(true);
                    city.put("code", region.getString("code"));
                    city.put("name", length == 4 ? shortName : full);
                    JSONObject info = new JSONObject(true);
                    info.put("city", city);
                    return Envelope.ok("", info);
                }
            }
        }
        return Envelope.warn("city_not_found", "未找到该城市");
    }

    /**
     * The home feed of a region (region_code, default 4401): totals of the supplies there (all
     * and dealt area in mu), banners, headline news, hot agencies, subjects, recommended plots on
     * sale (newest first, at most 6) and user stories.
     */
    private static Object index(Req req) {
        State state = State.get();
        String region = req.param("region_code", "4401");
        double all = 0;
        double dealt = 0;
        List<JSONObject> plots = new ArrayList<>();
        for (JSONObject supply : state.supplies) {
            if (!State.inRegion(supply.getString("region_code"), region)) {
                continue;
            }
            all += Supplies.mu(supply);
            if (supply.getIntValue("is_deal") == 1) {
                dealt += Supplies.mu(supply);
            }
            if (supply.getIntValue("recommend") == 1 && Supplies.onSale(supply)) {
                plots.add(supply);
            }
        }
        plots.sort(Comparator.comparing((JSONObject s) -> s.getString("publish_date")).reversed());

        JSONArray data = new JSONArray();
        JSONArray banners = new JSONArray();
        for (Object o : state.app.getJSONArray("banners")) {
            JSONObject banner = (JSONObject) o;
            String code = banner.getString("region_code");
            if (code.isEmpty() || State.inRegion(region, code) || State.inRegion(code, region)) {
                String img = State.fileUrl(req.base, banner.getString("img"));
                banners.add(column(banner.getString("title"), req.base + banner.getString("link"), "", img, img));
            }
        }
        data.add(section("index_head", banners, null));

        List<JSONObject> news = new ArrayList<>(state.news);
        news.sort(Comparator.comparing((JSONObject n) -> n.getLongValue("edit_time")).reversed());
        JSONArray headlines = new JSONArray();
        JSONArray stories = new JSONArray();
        for (JSONObject item : news) {
            if (item.getIntValue("headline") == 1 && headlines.size() < 5) {
                headlines.add(column(item.getString("title"), req.base + "/news/view?id=" + item.getString("id"),
                        item.getString("id"), "", ""));
            }
            if (item.getIntValue("story") == 1) {
                stories.add(newsItem(item, req.base));
            }
        }
        data.add(section("index_news", headlines, null));

        JSONArray hot = new JSONArray();
        for (JSONObject agency : state.agencies) {
            if (agency.getIntValue("hot") == 1 && State.inRegion(agency.getString("region_code"), region)) {
                hot.add(column(agency.getString("title"), "", agency.getString("id"),
                        State.fileUrl(req.base, agency.getString("logo")),
                        State.fileUrl(req.base, agency.getString("banner"))));
            }
        }
        if (!hot.isEmpty()) {
            data.add(section("index_hot_agency", hot, null));
        }

        JSONArray subjects = new JSONArray();
        for (JSONObject subject : state.subjects) {
            if (subject.getIntValue("index") == 1) {
                JSONObject item = new JSONObject(true);
                item.put("sn", subject.getString("sn"));
                item.put("title", subject.getString("title"));
                item.put("brief", subject.getString("brief"));
                item.put("big_img_url", State.fileUrl(req.base, subject.getString("img")));
                subjects.add(item);
            }
        }
        data.add(section("index_dihe_boutique", null, subjects));

        JSONArray plotItems = new JSONArray();
        for (JSONObject supply : Envelope.page(plots, 1, 6)) {
            plotItems.add(Supplies.item(state, supply, req.base));
        }
        data.add(section("index_plot_boutique", null, plotItems));
        data.add(section("index_user_story", null, stories));

        JSONObject area = new JSONObject(true);
        area.put("all_area", Math.round(all));
        area.put("deal_area", (int) Math.round(dealt));
        JSONObject info = new JSONObject(true);
        info.put("area", area);
        info.put("data", data);
        return Envelope.ok("", info);
    }

    /** One home section: info.content holds a JSON text of columns, or list holds items. */
    private static JSONObject section(String type, JSONArray content, JSONArray list) {
        JSONObject section = new JSONObject(true);
        section.put("type", type);
        JSONObject info = new JSONObject(true);
        if (content != null) {
            info.put("content", JSON.toJSONString(content, SerializerFeature.DisableCircularReferenceDetect));
        }
        section.put("info", info);
        if (list != null) {
            section.put("list", list);
        }
        return section;
    }

    /** ColumnContentModel: title, link, res_id, img_url, big_img_url, mobile_img_url. */
    private static JSONObject column(String title, String link, String resId, String img, String bigImg) {
        JSONObject column = new JSONObject(true);
        column.put("title", title);
        column.put("link", link);
        column.put("res_id", resId);
        column.put("img_url", img);
        column.put("big_img_url", bigImg);
        column.put("mobile_img_url", img);
        return column;
    }

    /** A news entry as the app's news lists read it (edit_time in unix seconds). */
    static JSONObject newsItem(JSONObject news, String base) {
        String img = State.fileUrl(base, news.getString("img"));
        JSONObject item = new JSONObject(true);
        item.put("id", news.getString("id"));
        item.put("title", news.getString("title"));
        item.put("brief", news.getString("brief"));
        item.put("category", news.getString("category"));
        item.put("edit_time", news.getString("edit_time"));
        item.put("view_count", news.getString("view_count"));
        item.put("have_thumbnail", img.isEmpty() ? 0 : 1);
        item.put("small_img_url", img);
        item.put("mobile_img_url", img);
        item.put("thumbnail_url", img);
        item.put("prevpic_url", img);
        item.put("tags_string", news.getString("tags"));
        item.put("mobile_url", base + "/news/view?id=" + news.getString("id"));
        return item;
    }

    /** The customer-service (chat SDK) access id. */
    private static Object kfAccessId(Req req) {
        JSONObject info = new JSONObject(true);
        info.put("accessId", State.get().app.getString("kf_access_id"));
        return Envelope.ok("", info);
    }

    /** A news article as a small web page (the links of the home banners and headlines). */
    private static Object newsPage(Req req) {
        JSONObject news = State.get().newsItem(req.param("id"));
        if (news == null) {
            return Reply.text(404, "text/html", "<html><body><p>文章不存在</p></body></html>");
        }
        return page(news.getString("title"), news.getString("content"));
    }

    /** A small web page of a title and a paragraph. */
    static Reply page(String title, String text) {
        return Reply.text(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + html(title)
                + "</title></head><body><h1>" + html(title) + "</h1><p>" + html(text) + "</p></body></html>");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
