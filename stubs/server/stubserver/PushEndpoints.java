package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The push server: token upload and push-status reports, recorded per server instance;
 * /api/push/records answers what it recorded. Answers are {"value": "true"}.
 */
class PushEndpoints {
    private static final List<String> STATUSES = List.of("RECEIVE", "OPEN", "IGNORE", "DISABLE", "ILLEGAL", "REOPEN");

    static void register(StubServer server) {
        List<Map<String, String>> tokens = new ArrayList<>();
        List<Map<String, String>> reports = new ArrayList<>();
        server.route("/api/push/token", params -> {
            String provider = params.get("provider");
            String token = params.get("token");
            if (provider == null || provider.isEmpty() || token == null || token.isEmpty()) {
                throw new StubServer.ApiError(400, "缺少provider或token");
            }
            tokens.add(params);
            return Map.of("value", "true");
        });
        server.route("/api/push/status", params -> {
            if (!params.containsKey("pid") && !params.containsKey("requestId")) {
                throw new StubServer.ApiError(400, "缺少pid或requestId");
            }
            if (!STATUSES.contains(params.get("status"))) {
                throw new StubServer.ApiError(400, "未知的status");
            }
            reports.add(params);
            return Map.of("value", "true");
        });
        server.route("/api/push/records", params -> {
            JSONObject records = new JSONObject();
            records.put("tokens", tokens);
            records.put("reports", reports);
            return records;
        });
    }
}
