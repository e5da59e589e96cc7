package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The car server of the used-car screens: car details, browses, viewing orders and owner news,
 * from data/car-*.json; browses and orders are kept per server instance.
 */
class CarEndpoints {
    static void register(StubServer server) {
        JSONArray cars = (JSONArray) StubServer.data("car-cars");
        JSONArray news = (JSONArray) StubServer.data("car-owner-news");
        Map<String, Integer> browses = new HashMap<>();
        Set<String> orders = new HashSet<>();

        server.route("/api/open/car/detail", params -> {
            JSONObject car = (JSONObject) find(cars, params).clone();
            car.put("browseCount", browses.getOrDefault(car.getString("id"), 0));
            return car;
        });
        server.route("/api/open/car/browse", params -> {
            String id = find(cars, params).getString("id");
            synchronized (browses) {
                browses.merge(id, 1, Integer::sum);
                return browses.get(id);
            }
        });
        server.route("/api/open/car/order", params -> {
            String id = find(cars, params).getString("id");
            synchronized (orders) {
                if (!orders.add(id)) {
                    throw new StubServer.ApiError(409, "您已预约过这辆车");
                }
            }
            return id;
        });
        server.route("/api/open/car/owner-news", params -> {
            String id = find(cars, params).getString("id");
            String city = params.get("cityCode");
            List<Object> list = news.stream()
                    .filter(o -> id.equals(((JSONObject) o).getString("carId")))
                    .filter(o -> city == null || city.equals(((JSONObject) o).getString("cityCode")))
                    .collect(Collectors.toList());
            return StubServer.page(list, params);
        });
    }

    /** The car named by the carId parameter. */
    static JSONObject find(JSONArray cars, Map<String, String> params) throws StubServer.ApiError {
        for (Object car : cars) {
            if (((JSONObject) car).getString("id").equals(params.get("carId"))) {
                return (JSONObject) car;
            }
        }
        throw new StubServer.ApiError(404, "车源不存在");
    }
}
