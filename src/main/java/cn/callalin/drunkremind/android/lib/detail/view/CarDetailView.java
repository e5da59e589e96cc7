/*
 * These are the callbacks CarDetailPresenter uses to hand the screen a loaded car or a load
 * failure.
 */
package cn.callalin.drunkremind.android.lib.detail.view;

import cn.callalin.drunkremind.android.model.CarInfo;

public interface CarDetailView {
    void showHtmlDetail(CarInfo carInfo);

    void showCarInfoFragment(CarInfo carInfo);

    void onCarInfoError(int errorCode, String message);

    void onCarInfoNetError(String message);
}
