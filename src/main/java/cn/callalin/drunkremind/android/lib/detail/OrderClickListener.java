/*
 * On a tap, this posts the current car's id to the order endpoint off the main thread and toasts
 * the outcome.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.view.View;

import java.util.Collections;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.utils.UiUtils;

/**
 * Books a viewing of the map's car with the car server.
 */
class OrderClickListener implements View.OnClickListener {
    private final MapActivity activity;

    OrderClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read at tap time, so the request books the car shown at that moment. It is
        // held in a final local so the anonymous request can capture it.
        final String carId = activity.carInfo.id;
        AsyncApiExecutor.execute(new AsyncApiRequest<Object>() {
            @Override
            public Object request() throws Exception {
                // The response body is not used; reaching onApiSuccess is enough to report
                // success.
                return CallalinApi.post("/api/open/car/order", Collections.singletonMap("carId", carId));
            }

            @Override
            public void onApiSuccess(Object data) {
                UiUtils.showToast("预约成功，车商会尽快联系您");
            }

            @Override
            public void onApiFailure(Exception e) {
                // A server-side ApiException shows the server's own message; any other exception
                // gets the fixed network-error text.
                UiUtils.showToast(e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试");
            }
        });
    }
}
