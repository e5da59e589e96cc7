/*
 * Maps each entry of the car page to a launch of the screen it leads to, started from the Activity
 * given at construction.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Opens the screens that the native car page leads to.
 */
public class BuyCarDetailListener {
    private final Activity activity;

    public BuyCarDetailListener(Activity activity) {
        this.activity = activity;
    }

    public void onLocationClick(CarInfo car) {
        // The map screen gets the car plus its title, address and coordinates as separate
        // arguments.
        MapActivity.launch(activity, car, car.title, car.address, car.latitude, car.longitude);
    }

    public void onCityRankingClick(CarInfo car) {
        CarCityRankingActivity.launch(activity, car.id);
    }

    public void onOwnerNewsClick(CarInfo car) {
        CarOwnerNewsActivity.launch(activity, car, null);
    }
}
