/*
 * Builds the filter query for one page of instalment cars and reads the reply as a PagingResponse
 * of CarInfo.
 */
package cn.callalin.drunkremind.android.lib.data.repository;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The cars sold in instalments. An id <= 0 or a null city leaves that filter out; the down
 * payment bounds are in yuan; a null cursor asks for the first page.
 */
public class StageSaleRepository {
    public PagingResponse<CarInfo> getCarList(long brandId, long serialId, int minDownPayment, int maxDownPayment,
                                              int sort, String cityCode, String cursor) throws HttpException, ApiException {
        Map<String, String> params = new HashMap<>();
        if (brandId > 0) {
            params.put("brandId", String.valueOf(brandId));
        }
        if (serialId > 0) {
            params.put("serialId", String.valueOf(serialId));
        }
        // The down payment range and sort are always sent, even as 0, unlike the ids, which are
        // dropped when <= 0; brandId 0 with serialId 12 sends only serialId=12.
        params.put("minDownPayment", String.valueOf(minDownPayment));
        params.put("maxDownPayment", String.valueOf(maxDownPayment));
        params.put("sort", String.valueOf(sort));
        // An empty city code is still sent; only null drops the filter.
        if (cityCode != null) {
            params.put("cityCode", cityCode);
        }
        if (cursor != null) {
            params.put("cursor", cursor);
        }
        return CallalinApi.get("/api/open/car/stage-sale", params).getPagingData(CarInfo.class);
    }
}
