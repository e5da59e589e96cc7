package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.api.CallalinApi;

/**
 * Stand-in for the project's API server: answers the API clients from the JSON files in data/
 * and from the state that the requests leave. Start it in-process on a free port; start() points
 * the API host setting at it. Each area registers its endpoints in registerAll.
 */
public class StubServer {

    /** An endpoint: returns the envelope's data, or throws ApiError. */
    public interface Handler {
        Object handle(Map<String, String> params) throws ApiError;
    }

    /** An answer with success false, its code and message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        registerAll();
    }

    private void registerAll() {
        CarEndpoints.register(this);
        ArticleEndpoints.register(this);
        PushEndpoints.register(this);
        WalletEndpoints.register(this);
        CarModelEndpoints.register(this);
        SaturnEndpoints.register(this);
        ShareEndpoints.register(this);
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        System.setProperty(CallalinApi.HOST_PROPERTY, stub.getHost());
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> answer(exchange, handler));
    }

    /** Reads data/name.json from the class path. */
    public static Object data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/data/" + name + ".json")) {
            return JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The item whose key has the value, else a 404 answer with the missing message. */
    public static JSONObject find(JSONArray items, String key, String value, String missing) throws ApiError {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        throw new ApiError(404, missing);
    }

    /** One page of items: cursor is the offset where the page starts, limit its size (10 by default). */
    public static JSONObject page(List<?> items, Map<String, String> params) {
        int from = params.containsKey("cursor") ? Integer.parseInt(params.get("cursor")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 10;
        int to = Math.min(items.size(), from + limit);
        JSONObject page = new JSONObject();
        page.put("itemList", items.subList(Math.min(from, to), to));
        page.put("cursor", String.valueOf(to));
        page.put("hasMore", to < items.size());
        return page;
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        JSONObject envelope = new JSONObject();
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            envelope.put("data", handler.handle(params));
            envelope.put("success", true);
            envelope.put("errorCode", 0);
        } catch (ApiError e) {
            envelope.put("success", false);
            envelope.put("errorCode", e.code);
            envelope.put("message", e.getMessage());
        } catch (RuntimeException e) {
            envelope.put("success", false);
            envelope.put("errorCode", 500);
            envelope.put("message", String.valueOf(e));
        }
        byte[] body = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
