// Stand-in for the app's backend (can't be had here): news and tool categories, news lists by category, tag and city, the news banner column, likes and comments.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Categories come from categories.json (re-read on each reset); articles, their likes (user ids)
 * and comments live in the news items of State, so a reset brings the seed back. An article with
 * tools 1 is a tool article: lists with tools=1 show only those, other lists only the news.
 */
final class NewsApi {

    private static State categoriesOf;
    private static List<JSONObject> categories;

    private NewsApi() {
    }

    static void register(Routes routes) {
        routes.app("/newsapi/category", NewsApi::category);
        routes.app("/newsapi/listing", NewsApi::listing);
        routes.app("/newsapi/count", NewsApi::count);
        routes.app("/newsapi/like", NewsApi::like);
        routes.app("/newsapi/tooltags", NewsApi::toolTags);
        routes.app("/commentapi/add", NewsApi::addComment);
        routes.app("/commentapi/listing", NewsApi::commentList);
        routes.app("/columnapi", NewsApi::column);
    }

    private static List<JSONObject> categories() {
        State state = State.get();
        if (categoriesOf != state) {
            categories = State.objects((JSONArray) State.load("categories.json"));
            categoriesOf = state;
        }
        return categories;
    }

    /** News categories, or with tools=1 the tool categories. */
    private static Object category(Req req) {
        boolean tools = "1".equals(req.param("tools"));
        JSONArray list = new JSONArray();
        for (JSONObject category : categories()) {
            if ((category.getIntValue("tools") == 1) == tools) {
                JSONObject item = new JSONObject(true);
                item.put("id", category.getString("id"));
                item.put("category", category.getString("category"));
                item.put("icon_url", State.fileUrl(req.base, category.getString("icon")));
                item.put("is_show", category.getString("is_show"));
                item.put("type", category.getIntValue("type"));
                list.add(item);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("categoryList", list);
        return Envelope.ok("", info);
    }

    private static boolean isTool(JSONObject news) {
        return news.getIntValue("tools") == 1;
    }

    private static List<String> tags(JSONObject news) {
        List<String> tags = new ArrayList<>();
        for (String tag : news.getString("tags").split(",")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Newest first, page / pageSize (default 12); filters: categoryid or category (a category id,
     * empty = all), tags (one tag), region_code (tool articles of that city or district), tools.
     */
    private static Object listing(Req req) {
        State state = State.get();
        boolean tools = "1".equals(req.param("tools"));
        String categoryId = req.param("categoryid", req.param("category", ""));
        String tag = req.param("tags", "");
        String region = req.param("region_code", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject news : state.news) {
            if (isTool(news) == tools
                    && (categoryId.isEmpty() || categoryId.equals(news.getString("categoryid")))
                    && (tag.isEmpty() || tags(news).contains(tag))
                    && (region.isEmpty() || State.inRegion(news.getString("region_code"), region))) {
                found.add(news);
            }
        }
        found.sort(Comparator.comparing((JSONObject n) -> n.getLongValue("edit_time")).reversed());
        int page = req.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject news : Envelope.page(found, page, req.intParam("pageSize", 12))) {
            JSONObject item = StartApi.newsItem(news, req.base);
            item.put("tags", news.getString("tags"));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(found.size(), page));
        info.put("list", list);
        return Envelope.ok("", info);
    }

    private static JSONArray likes(JSONObject news) {
        JSONArray likes = news.getJSONArray("likes");
        if (likes == null) {
            likes = new JSONArray();
            news.put("likes", likes);
        }
        return likes;
    }

    private static JSONArray comments(JSONObject news) {
        JSONArray comments = news.getJSONArray("comments");
        if (comments == null) {
            comments = new JSONArray();
            news.put("comments", comments);
        }
        return comments;
    }

    /** Like and comment counts of id; sure 1 when user_id likes it. */
    private static Object count(Req req) {
        JSONObject news = State.get().newsItem(req.param("id"));
        if (news == null) {
            return Envelope.warn("news_not_found", "资讯不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("likenum", String.valueOf(likes(news).size()));
        info.put("commentnum", comments(news).size());
        info.put("sure", likes(news).contains(req.param("user_id", "")) ? 1 : 0);
        return Envelope.ok("", info);
    }

    /** Toggles the login user's like of res_id: op up (liked now) or down, and the new count. */
    private static Object like(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject news = "news".equals(req.param("res_type")) ? State.get().newsItem(req.param("res_id")) : null;
        if (news == null) {
            return Envelope.warn("news_not_found", "资讯不存在");
        }
        JSONArray likes = likes(news);
        String userId = req.user.getString("user_id");
        String op;
        if (likes.remove(userId)) {
            op = "down";
        } else {
            likes.add(userId);
            op = "up";
        }
        JSONObject info = new JSONObject(true);
        info.put("op", op);
        info.put("like_count", likes.size());
        return Envelope.ok(op.equals("up") ? "点赞成功" : "已取消点赞", info);
    }

    /** The tags of the tool articles, each once, in the order they first appear. */
    private static Object toolTags(Req req) {
        Set<String> tags = new LinkedHashSet<>();
        for (JSONObject news : State.get().news) {
            if (isTool(news)) {
                tags.addAll(tags(news));
            }
        }
        JSONArray list = new JSONArray();
        for (String tag : tags) {
            JSONObject item = new JSONObject(true);
            item.put("tag", tag);
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("tags", list);
        return Envelope.ok("", info);
    }

    /** A comment of the login user on res_id (pid 0 = not a reply). */
    private static Object addComment(Req req) {
        if (req.user == null) {
            return Envelope.needLogin(req);
        }
        JSONObject news = "news".equals(req.param("res_type")) ? State.get().newsItem(req.param("res_id")) : null;
        if (news == null) {
            return Envelope.warn("news_not_found", "资讯不存在");
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Envelope.warn("content_empty", "请输入评论内容");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("user_id", req.user.getString("user_id"));
        comment.put("content", content);
        comment.put("pid", req.param("pid", "0"));
        comments(news).add(comment);
        return Envelope.ok("评论成功", "");
    }

    /** Comments on res_id, newest first, page / pageSize (default 12). */
    private static Object commentList(Req req) {
        State state = State.get();
        JSONObject news = "news".equals(req.param("res_type")) ? state.newsItem(req.param("res_id")) : null;
        if (news == null) {
            return Envelope.warn("news_not_found", "资讯不存在");
        }
        List<JSONObject> all = State.objects(comments(news));
        Collections.reverse(all);
        int page = req.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject comment : Envelope.page(all, page, req.intParam("pageSize", 12))) {
            JSONObject user = state.user(comment.getString("user_id"));
            JSONObject item = new JSONObject(true);
            item.put("nick_name", user == null ? "" : user.getString("nick_name"));
            item.put("content", comment.getString("content"));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("pageSet", Envelope.pageSet(all.size(), page));
        info.put("list", list);
        return Envelope.ok("", info);
    }

    /** A column by sn; app_news_banner holds the news marked banner 1, newest first. */
    private static Object column(Req req) {
        if (!"app_news_banner".equals(req.param("sn"))) {
            return Envelope.warn("column_not_found", "栏目不存在");
        }
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject news : State.get().news) {
            if (news.getIntValue("banner") == 1) {
                banners.add(news);
            }
        }
        banners.sort(Comparator.comparing((JSONObject n) -> n.getLongValue("edit_time")).reversed());
        JSONArray content = new JSONArray();
        for (JSONObject news : banners) {
            String img = State.fileUrl(req.base, news.getString("img"));
            JSONObject item = new JSONObject(true);
            item.put("title", news.getString("title"));
            item.put("img_url", img);
            item.put("big_img_url", img);
            item.put("mobile_img_url", img);
            item.put("link", req.base + "/news/view?id=" + news.getString("id"));
            item.put("res_id", news.getString("id"));
            content.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("sn", "app_news_banner");
        info.put("content", content.toJSONString());
        return Envelope.ok("", info);
    }
}
