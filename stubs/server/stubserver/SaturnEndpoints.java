package stubserver;

import com.alibaba.fastjson.JSONArray;

/**
 * The community SDK's endpoints: the topics page by page, and one topic by its id.
 */
final class SaturnEndpoints {
    private SaturnEndpoints() {
    }

    static void register(StubServer server) {
        JSONArray topics = (JSONArray) StubServer.data("saturn-topics");
        server.route("/api/saturn/topic/list", params -> StubServer.page(topics, params));
        server.route("/api/saturn/topic/detail",
                params -> StubServer.find(topics, "topicId", params.get("topicId"), "话题不存在"));
    }
}
