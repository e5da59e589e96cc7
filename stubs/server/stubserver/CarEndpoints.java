package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The car server of the used-car screens: car details, browses, viewing orders, owner news, city
 * rankings and stage-sale cars, from data/car-*.json; browses and orders are kept per server instance.
 */
class CarEndpoints {
    static void register(StubServer server) {
        JSONArray cars = (JSONArray) StubServer.data("car-cars");
        JSONArray news = (JSONArray) StubServer.data("car-owner-news");
        Map<String, Integer> browses = new HashMap<>();
        Set<String> orders = new HashSet<>();

        server.route("/api/open/car/detail", params -> {
            JSONObject car = (JSONObject) StubServer.find(cars, "id", params.get("carId"), "车源不存在").clone();
            car.put("browseCount", browses.getOrDefault(car.getString("id"), 0));
            return car;
        });
        server.route("/api/open/car/browse", params -> {
            String id = StubServer.find(cars, "id", params.get("carId"), "车源不存在").getString("id");
            synchronized (browses) {
                browses.merge(id, 1, Integer::sum);
                return browses.get(id);
            }
        });
        server.route("/api/open/car/order", params -> {
            String id = StubServer.find(cars, "id", params.get("carId"), "车源不存在").getString("id");
            synchronized (orders) {
                if (!orders.add(id)) {
                    throw new StubServer.ApiError(409, "您已预约过这辆车");
                }
            }
            return id;
        });
        server.route("/api/open/car/owner-news", params -> {
            String id = StubServer.find(cars, "id", params.get("carId"), "车源不存在").getString("id");
            String city = params.get("cityCode");
            List<Object> list = news.stream()
                    .filter(o -> id.equals(((JSONObject) o).getString("carId")))
                    .filter(o -> city == null || city.equals(((JSONObject) o).getString("cityCode")))
                    .collect(Collectors.toList());
            return StubServer.page(list, params);
        });
        server.route("/api/open/car/city-ranking", params -> cityRanking(cars, params));
        server.route("/api/open/car/stage-sale", params -> stageSale(cars, params));
    }

    /** Cars of the car's city, the most looked at first, each with its ranking. */
    static Object cityRanking(JSONArray cars, Map<String, String> params) throws StubServer.ApiError {
        String city = StubServer.find(cars, "id", params.get("carId"), "车源不存在").getString("cityCode");
        List<Object> list = cars.stream()
                .filter(o -> city.equals(((JSONObject) o).getString("cityCode")))
                .sorted(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("hot")))
                .map(o -> ((JSONObject) o).clone())
                .collect(Collectors.toList());
        for (int i = 0; i < list.size(); i++) {
            ((JSONObject) list.get(i)).put("ranking", i + 1);
        }
        return StubServer.page(list, params);
    }

    /**
     * Cars by brand, series, down payment (min inclusive, max exclusive) and city (a code, its
     * trailing "00" pairs cut, is a prefix: 000000 the country, 320000 a province), in the asked
     * sort.
     */
    static Object stageSale(JSONArray cars, Map<String, String> params) throws StubServer.ApiError {
        Comparator<JSONObject> order;
        switch (params.getOrDefault("sort", "11")) {
            case "11": order = (a, b) -> 0; break;
            case "130": order = Comparator.comparingInt(c -> c.getIntValue("downPayment")); break;
            case "131": order = Comparator.comparingInt(c -> -c.getIntValue("downPayment")); break;
            case "40": order = Comparator.comparingInt(c -> -c.getIntValue("year")); break;
            case "20": order = Comparator.comparingDouble(c -> c.getDoubleValue("price")); break;
            default: throw new StubServer.ApiError(400, "不支持的排序");
        }
        long min = Long.parseLong(params.getOrDefault("minDownPayment", String.valueOf(Integer.MIN_VALUE)));
        long max = Long.parseLong(params.getOrDefault("maxDownPayment", String.valueOf(Integer.MAX_VALUE)));
        String city = params.getOrDefault("cityCode", "000000").replaceAll("(00)+$", "");
        List<JSONObject> list = cars.stream().map(o -> (JSONObject) o)
                .filter(c -> !params.containsKey("brandId") || params.get("brandId").equals(c.getString("brandId")))
                .filter(c -> !params.containsKey("serialId") || params.get("serialId").equals(c.getString("serialId")))
                .filter(c -> c.getIntValue("downPayment") >= min && c.getIntValue("downPayment") < max)
                .filter(c -> c.getString("cityCode").startsWith(city))
                .sorted(order)
                .collect(Collectors.toList());
        return StubServer.page(list, params);
    }

}
