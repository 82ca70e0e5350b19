// Stand-in for the app's backend (can't be had here): the help centre (categories, hot articles, a category's articles).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class HelpApi {

    private static final JSONObject HELP = (JSONObject) State.load("help.json");

    private HelpApi() {
    }

    static void register(Routes routes) {
        routes.app("/helpapi/index", HelpApi::index);
        routes.app("/helpapi/listing", HelpApi::listing);
    }

    /** The categories of one help type and its hot articles. */
    private static Object index(Req req) {
        if (!"HCT_APP_USER".equals(req.param("type", ""))) {
            return Envelope.warn("help_type_unknown", "没有这类帮助");
        }
        JSONArray categories = new JSONArray();
        for (JSONObject category : State.objects(HELP.getJSONArray("categories"))) {
            categories.add(category(req, category));
        }
        JSONArray hot = new JSONArray();
        for (JSONObject article : State.objects(HELP.getJSONArray("articles"))) {
            if (article.getIntValue("hot") == 1) {
                hot.add(article(article));
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("type_name", HELP.getString("type_name"));
        info.put("big_category", categories);
        info.put("hot_list", hot);
        return Envelope.ok("", info);
    }

    /** The articles of category cid, grouped by sub-category. */
    private static Object listing(Req req) {
        String cid = req.param("cid", "");
        JSONObject current = null;
        for (JSONObject category : State.objects(HELP.getJSONArray("categories"))) {
            if (category.getString("id").equals(cid)) {
                current = category(req, category);
            }
        }
        if (current == null) {
            return Envelope.warn("help_category_unknown", "该分类不存在");
        }
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject article : State.objects(HELP.getJSONArray("articles"))) {
            if (article.getString("cid").equals(cid)) {
                groups.computeIfAbsent(article.getString("sub"), k -> new JSONArray()).add(article(article));
            }
        }
        JSONArray sub = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("category", group.getKey());
            item.put("help_list", group.getValue());
            sub.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("curr_category", current);
        info.put("sub_category", sub);
        return Envelope.ok("", info);
    }

    private static JSONObject category(Req req, JSONObject category) {
        JSONObject item = new JSONObject(true);
        item.put("id", category.getString("id"));
        item.put("category", category.getString("category"));
        item.put("icon_url", State.fileUrl(req.base, category.getString("icon")));
        return item;
    }

    private static JSONObject article(JSONObject article) {
        JSONObject item = new JSONObject(true);
        item.put("id", article.getString("id"));
        item.put("title", article.getString("title"));
        item.put("category", article.getString("sub"));
        return item;
    }
}
