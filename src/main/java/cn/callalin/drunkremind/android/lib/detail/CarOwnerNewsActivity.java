/*
 * Hosts the fragment that lists car-owner messages for one car. launch packs an optional parcelled
 * CarInfo and an optional serializable QueryConfig, and parseExtras reads them back. checkParams
 * requires only the car. initViews attaches a single CarOwnerNewsFragment built from both values.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;

public class CarOwnerNewsActivity extends BaseActivity {
    private CarInfo carInfo;
    private QueryConfig queryConfig;
    private CarOwnerNewsFragment fragment;

    public static void launch(Context context, CarInfo carInfo, QueryConfig queryConfig) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CarOwnerNewsActivity.class);
        Bundle bundle = new Bundle();
        if (carInfo != null) {
            bundle.putParcelable("extra_car_owners_info", carInfo);
        }
        if (queryConfig != null) {
            bundle.putSerializable("query_config", queryConfig);
        }
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean checkParams() {
        // queryConfig may be null; it is passed to the fragment as is.
        return carInfo != null;
    }

    @Override
    protected void initData() {
        // No data is loaded here; the fragment handles its own content.
        setTitle("询价车主");
    }

    @Override
    protected void parseExtras(Bundle bundle) {
        if (bundle.containsKey("extra_car_owners_info")) {
            carInfo = bundle.getParcelable("extra_car_owners_info");
        }
        if (bundle.containsKey("query_config")) {
            queryConfig = (QueryConfig) bundle.getSerializable("query_config");
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        // After the activity is recreated, the fragment manager already holds the tagged fragment,
        // so reusing it avoids adding a second copy on top.
        fragment = (CarOwnerNewsFragment) getSupportFragmentManager().findFragmentByTag("frag_owner_news");

        if (fragment == null) {
            // The hide and show happen in the same transaction as the add, so the fragment ends up
            // visible.
            fragment = CarOwnerNewsFragment.newInstance(carInfo, queryConfig);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentView, fragment, "frag_owner_news")
                    .hide(fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.optimus__car_list_activity;
    }

    @Override
    public String getStatName() {
        return "车主消息";
    }
}
