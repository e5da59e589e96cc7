/*
 * Builds the car page from the CarInfo that newInstance puts in its arguments, with no request of
 * its own. Each of the three entries forwards that car to a BuyCarDetailListener set by the host,
 * which opens the matching screen.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import common.ui.framework.view.fragment.base.AsyncFragment;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The native car page: the car's main facts and the entries to its place on the map, its city
 * ranking and its owner news.
 */
public class BuyCarDetailFragment extends AsyncFragment {
    /**
     * May stay null; every click checks it, so taps before setListener do nothing.
     */
    private BuyCarDetailListener listener;

    /**
     * Everything the page shows comes from these arguments, so it survives the fragment being
     * recreated.
     */
    public static BuyCarDetailFragment newInstance(Uri uri, CarInfo carInfo, boolean fromSoldCarList) {
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        args.putParcelable("car_info", carInfo);
        args.putBoolean("from_sold_car_list", fromSoldCarList);
        BuyCarDetailFragment fragment = new BuyCarDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BuyCarDetailListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.optimus__buy_car_detail_fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The car must be in the arguments, since its fields are read with no null check. The
        // price line joins price, in 万, and down payment, in 元: price 8.5 and downPayment 20000
        // read as 8.5万  首付20000元.
        final CarInfo car = getArguments().getParcelable("car_info");
        ((TextView) view.findViewById(R.id.tv_car_title)).setText(car.title);
        ((TextView) view.findViewById(R.id.tv_car_price)).setText(car.price + "万  首付" + car.downPayment + "元");
        ((TextView) view.findViewById(R.id.tv_car_facts)).setText(car.year + "年 | " + car.mileage + "万公里 | " + car.cityName);
        // Only pages opened from the sold-car list show the sold mark; the flag reads as false
        // when absent.
        view.findViewById(R.id.tv_car_sold).setVisibility(getArguments().getBoolean("from_sold_car_list") ? View.VISIBLE : View.GONE);
        TextView location = view.findViewById(R.id.tv_car_location);
        location.setText(car.address);
        // Each lambda captures the same final car, so the listener always gets the car this page
        // was built with.
        location.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocationClick(car);
            }
        });
        view.findViewById(R.id.tv_car_city_ranking).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCityRankingClick(car);
            }
        });
        view.findViewById(R.id.tv_car_owner_news).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOwnerNewsClick(car);
            }
        });
    }

    @Override
    public String getStatName() {
        return "车源详情";
    }
}
