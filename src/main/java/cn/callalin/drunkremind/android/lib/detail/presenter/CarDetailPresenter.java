/*
 * This fetches one car by id off the main thread and chooses how the attached view shows it. A car
 * with a non-empty redirectUrl goes to the web-page view; anything else, including a null result,
 * goes to the native fragment. Failures split into ApiException, passed on with its error code,
 * and everything else, reported as a network error. attachView must run before a load's callbacks
 * arrive, since they call the view without a null check.
 */
package cn.callalin.drunkremind.android.lib.detail.presenter;

import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.drunkremind.android.lib.api.request.CarDetailApi;
import cn.callalin.drunkremind.android.lib.detail.view.CarDetailView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Loads one car; a car with a redirectUrl is shown as that web page, any other natively.
 */
public class CarDetailPresenter {
    private final CarDetailApi api = new CarDetailApi();
    /**
     * This is set by attachView and never cleared, so the presenter keeps the last view it was
     * given.
     */
    private CarDetailView view;

    public void attachView(CarDetailView view) {
        this.view = view;
    }

    public void loadCarInfo(final String carId) {
        AsyncApiExecutor.execute(new AsyncApiRequest<CarInfo>() {
            @Override
            public CarInfo request() throws Exception {
                return api.getCarInfo(carId);
            }

            @Override
            public void onApiSuccess(CarInfo carInfo) {
                // A null car fails this test and reaches showCarInfoFragment as null, so that
                // method must accept null.
                if (carInfo != null && StringUtils.isNotEmpty(carInfo.redirectUrl)) {
                    view.showHtmlDetail(carInfo);
                } else {
                    view.showCarInfoFragment(carInfo);
                }
            }

            @Override
            public void onApiFailure(Exception e) {
                if (e instanceof ApiException) {
                    view.onCarInfoError(((ApiException) e).getErrorCode(), e.getMessage());
                } else {
                    view.onCarInfoNetError(e.getMessage());
                }
            }
        });
    }
}
