package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The article server: the news list of a category, an article's details, its comments and hot
 * comments, and the ids of the joke articles. Every article belongs to a category (categoryId).
 */
class ArticleEndpoints {
    /** A comment is hot with at least this many likes; at most HOT_LIMIT are shown. */
    private static final int HOT_ZAN_COUNT = 10;
    private static final int HOT_LIMIT = 3;

    static void register(StubServer server) {
        JSONArray articles = (JSONArray) StubServer.data("article-articles");
        JSONArray comments = (JSONArray) StubServer.data("article-comments");
        server.route("/api/open/article/detail.htm", params -> {
            long articleId = id(params, "articleId");
            JSONObject answer = (JSONObject) StubServer.find(articles, "articleId", String.valueOf(articleId), "文章不存在").clone();
            answer.put("commentCount", commentsOf(comments, articleId).size());
            return answer;
        });
        // A category's articles, in the order of the data.
        server.route("/api/open/article/list.htm", params -> {
            long categoryId = id(params, "categoryId");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < articles.size(); i++) {
                if (articles.getJSONObject(i).getLongValue("categoryId") == categoryId) {
                    list.add(articles.getJSONObject(i));
                }
            }
            return StubServer.page(list, params);
        });
        server.route("/api/open/article/joke-ids.htm", params -> {
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < articles.size(); i++) {
                if (articles.getJSONObject(i).getBooleanValue("joke")) {
                    ids.add(articles.getJSONObject(i).getLongValue("articleId"));
                }
            }
            return ids;
        });
        // Newest first.
        server.route("/api/open/comment/list.htm", params -> {
            List<JSONObject> list = commentsOf(comments, id(params, "topic"));
            list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("commentId")).reversed());
            JSONObject page = StubServer.page(list, params);
            page.put("total", list.size());
            return page;
        });
        // Most liked first.
        server.route("/api/open/comment/hot.htm", params -> {
            List<JSONObject> all = commentsOf(comments, id(params, "topic"));
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject comment : all) {
                if (comment.getIntValue("zanCount") >= HOT_ZAN_COUNT) {
                    hot.add(comment);
                }
            }
            hot.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("zanCount")).reversed());
            JSONObject page = StubServer.page(hot, Collections.singletonMap("limit", String.valueOf(HOT_LIMIT)));
            page.put("total", all.size());
            return page;
        });
    }

    private static long id(Map<String, String> params, String name) throws StubServer.ApiError {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "参数错误: " + name);
        }
    }

    private static List<JSONObject> commentsOf(JSONArray comments, long topic) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            if (comments.getJSONObject(i).getLongValue("topic") == topic) {
                list.add(comments.getJSONObject(i));
            }
        }
        return list;
    }
}
