/*
 * Loads a brand's serial groups on the async executor and reports back to a SerialView. Success
 * gives showSerials, then onRequestFinished; failure gives showError, then onRequestFinished.
 * detach clears the view, so a request that ends after the screen is gone reports to nobody.
 */
package cn.callalin.android.select.car.library.presenter;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.select.car.library.model.AscDataType;
import cn.callalin.android.select.car.library.model.entity.AscSerialGroupEntity;
import cn.callalin.android.select.car.library.view.SerialView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从车型服务加载品牌下按厂商分组的车系
 */
public class SerialPresenter {

    private SerialView view;

    public SerialPresenter(SerialView view) {
        this.view = view;
    }

    public void loadSerials(String brandId, boolean showStopSale, AscDataType dataType) {
        // Every value is sent as a string; for example, showStopSale true becomes "true".
        final Map<String, String> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("showStopSale", String.valueOf(showStopSale));
        // The enum's name goes as it stands, such as PARALLEL_IMPORT; a null dataType throws here,
        // before any request starts.
        params.put("dataType", dataType.name());
        AsyncApiExecutor.execute(new AsyncApiRequest<List<AscSerialGroupEntity>>() {
            @Override
            public List<AscSerialGroupEntity> request() throws Exception {
                return CallalinApi.get("/api/open/car-model/serials.htm", params).getDataArray(AscSerialGroupEntity.class);
            }

            @Override
            public void onApiSuccess(List<AscSerialGroupEntity> data) {
                // Checked in each callback because detach may have run while the request was in
                // flight.
                if (view != null) {
                    view.showSerials(data);
                    view.onRequestFinished();
                }
            }

            @Override
            public void onApiFailure(Exception e) {
                if (view != null) {
                    view.showError();
                    view.onRequestFinished();
                }
            }
        });
    }

    public void detach() {
        view = null;
    }
}
