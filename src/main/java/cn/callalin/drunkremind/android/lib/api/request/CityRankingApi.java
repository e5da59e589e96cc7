/*
 * Builds the query for one page of a car's city ranking and reads the reply as a PagingResponse of
 * CarInfo.
 */
package cn.callalin.drunkremind.android.lib.api.request;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The cars ranked in one car's city, five a page; a null cursor asks for the first page.
 */
public class CityRankingApi {
    public PagingResponse<CarInfo> getRanking(String carId, String cursor) throws HttpException, ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        // The page size is fixed here; callers cannot change it.
        params.put("limit", "5");
        // Leaving the key out, rather than sending an empty value, is how the first page is asked
        // for.
        if (cursor != null) {
            params.put("cursor", cursor);
        }
        return CallalinApi.get("/api/open/car/city-ranking", params).getPagingData(CarInfo.class);
    }
}
