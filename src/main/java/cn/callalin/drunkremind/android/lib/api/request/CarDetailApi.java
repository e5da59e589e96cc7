/*
 * Fetches one car by id with a blocking GET, passing carId as the only query parameter, and reads
 * the response data as a CarInfo.
 */
package cn.callalin.drunkremind.android.lib.api.request;

import java.util.Collections;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.drunkremind.android.model.CarInfo;

public class CarDetailApi {
    public CarInfo getCarInfo(String carId) throws HttpException, ApiException {
        return CallalinApi.get("/api/open/car/detail", Collections.singletonMap("carId", carId)).getData(CarInfo.class);
    }
}
