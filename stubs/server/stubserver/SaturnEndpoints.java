package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The community SDK's endpoints: the topics page by page, and one topic by its id.
 */
final class SaturnEndpoints {
    private SaturnEndpoints() {
    }

    static void register(StubServer server) {
        JSONArray topics = (JSONArray) StubServer.data("saturn-topics");
        server.route("/api/saturn/topic/list", params -> StubServer.page(topics, params));
        server.route("/api/saturn/topic/detail", params -> {
            for (int i = 0; i < topics.size(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                if (topic.getString("topicId").equals(params.get("topicId"))) {
                    return topic;
                }
            }
            throw new StubServer.ApiError(404, "话题不存在");
        });
    }
}
