package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Car-model server: brands, the serials of a brand grouped by maker (filtered by stop-sale and
 * data type), and the cars of a serial, each with the names of what it belongs to.
 */
final class CarModelEndpoints {

    private CarModelEndpoints() {
    }

    static void register(StubServer server) {
        JSONArray brands = (JSONArray) StubServer.data("carmodel-brands");
        JSONArray serials = (JSONArray) StubServer.data("carmodel-serials");
        JSONArray cars = (JSONArray) StubServer.data("carmodel-cars");
        server.route("/api/open/car-model/brands.htm", params -> brands);
        server.route("/api/open/car-model/serials.htm", params -> {
            JSONObject brand = StubServer.find(brands, "id", params.get("brandId"), "品牌不存在");
            boolean showStopSale = !"false".equals(params.get("showStopSale"));
            String dataType = params.get("dataType");
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject serial : serials.toJavaList(JSONObject.class)) {
                boolean parallel = serial.getBooleanValue("parallelImport");
                if (!serial.getString("brandId").equals(brand.getString("id"))
                        || !showStopSale && serial.getBooleanValue("stopSale")
                        || "PARALLEL_IMPORT".equals(dataType) && !parallel
                        || "NON_PARALLEL_IMPORT".equals(dataType) && parallel) {
                    continue;
                }
                JSONObject copy = new JSONObject(serial);
                copy.put("brandName", brand.get("name"));
                groups.computeIfAbsent(serial.getString("factory"), name -> {
                    JSONObject group = new JSONObject();
                    group.put("groupName", name);
                    group.put("serialList", new JSONArray());
                    return group;
                }).getJSONArray("serialList").add(copy);
            }
            return groups.values();
        });
        server.route("/api/open/car-model/cars.htm", params -> {
            JSONObject serial = StubServer.find(serials, "id", params.get("serialId"), "车系不存在");
            JSONObject brand = StubServer.find(brands, "id", serial.getString("brandId"), "品牌不存在");
            JSONArray result = new JSONArray();
            for (JSONObject car : cars.toJavaList(JSONObject.class)) {
                if (car.getString("serialId").equals(serial.getString("id"))) {
                    JSONObject copy = new JSONObject(car);
                    copy.put("serialName", serial.get("name"));
                    copy.put("brandId", brand.get("id"));
                    copy.put("brandName", brand.get("name"));
                    result.add(copy);
                }
            }
            return result;
        });
    }

}
