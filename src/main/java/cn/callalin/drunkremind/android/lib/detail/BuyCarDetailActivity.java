/*
 * Shows the details of one car for sale, either as a web page or as a native detail fragment. The
 * car id arrives in one of three ways: a parcelled CarInfo, a bare id extra, or the "id" query
 * parameter of a launch Uri. Any of these fills carInfo. initViews creates the presenter and
 * attaches this activity as its CarDetailView, and initData asks it to load that id. The presenter
 * then answers through one of four callbacks: showHtmlDetail, showCarInfoFragment, or one of the
 * two error callbacks. Each display callback replaces whatever occupies R.id.car_info.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.WebViewFragment;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.detail.presenter.CarDetailPresenter;
import cn.callalin.drunkremind.android.lib.detail.view.CarDetailView;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.BrowsedCarManager;
import cn.callalin.drunkremind.android.utils.CarBrowseUtils;

public class BuyCarDetailActivity extends BaseActivity implements CarDetailView {
    View contentView;

    private CarDetailPresenter presenter;
    /**
     * Only set from the extras and only forwarded to BuyCarDetailFragment; it stays false for Uri
     * launches.
     */
    private boolean fromSoldCarList;// 是否来自已售车源列表
    /**
     * Shared by all entry paths; checkParams needs it to be non-null with a non-empty id before
     * anything reads carInfo.id.
     */
    private CarInfo carInfo;

    public static void launch(Context context, CarInfo info) {
        launchDetail(context, info, false);
    }

    @Override
    protected void onRetry() {
        initData();
    }

    @Override
    protected boolean checkParams() {
        // Rejects a parcelled CarInfo whose id is empty as well as a missing one, so initData can
        // dereference carInfo.id.
        return carInfo != null
                && StringUtils.isNotEmpty(carInfo.id);
    }

    @Override
    public void onCarInfoNetError(String message) {
        showNetError();
        LogUtils.d("optimus", "车源详情，onGetCarInfoNetError");
    }

    @Override
    public void onCarInfoError(int errorCode, String message) {
        showLoadError();
        LogUtils.d("optimus", "车源详情，onGetCarInfoError");
    }

    @Override
    public void parseUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String id = uri.getQueryParameter("id");
        if (StringUtils.isEmpty(id)) {
            return;
        }
        carInfo = new CarInfo();
        carInfo.id = id;
    }

    @Override
    protected void initData() {
        // Every call, including each retry, starts a new load and records the car as browsed again
        // through CarBrowseUtils.
        presenter.loadCarInfo(carInfo.id);
        CarBrowseUtils.onCarBrowsed(carInfo.id);
        LogUtils.d("optimus", "车源详情，id=" + carInfo.id);
        setLoadViewStyle(1);
        showLoading();
    }

    @Override
    protected void parseExtras(Bundle bundle) {
        if (bundle.containsKey("EXTRA_PARCELABLE_CAR_INFO")) {
            carInfo = bundle.getParcelable("EXTRA_PARCELABLE_CAR_INFO");
        }
        if (bundle.containsKey("EXTRA_FROM_SOLD_CAR_LIST")) {
            fromSoldCarList = bundle.getBoolean("EXTRA_FROM_SOLD_CAR_LIST", false);
        }
        if (bundle.containsKey("__optimus_car_id")) {
            carInfo = new CarInfo();
            carInfo.id = bundle.getString("__optimus_car_id");
        }

    }

    @Override
    protected void initViews(Bundle bundle) {
        // Lays content out behind the status bar. Each display callback later decides whether
        // R.id.car_info pads itself for the system insets.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        contentView = findViewById(R.id.car_info);
        presenter = new CarDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.optimus__buy_car_detail_activity;
    }

    /**
     * A null context does nothing, and a null carInfo is simply left out of the bundle, which
     * makes checkParams fail in the launched activity. Non-Activity contexts need
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launchDetail(Context context, CarInfo carInfo, boolean fromSoldCarList) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BuyCarDetailActivity.class);
        Bundle bundle = new Bundle();
        if (carInfo != null) {
            bundle.putParcelable("EXTRA_PARCELABLE_CAR_INFO", carInfo);
        }
        bundle.putBoolean("EXTRA_FROM_SOLD_CAR_LIST", fromSoldCarList);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showHtmlDetail(CarInfo carInfo) {

        // Marked loaded before the null check, so a null car still ends the loading state but then
        // shows nothing.
        setLoaded(true);

        LogUtils.d("optimus", "车源详情，onShowHtml5Fragment");

        if (carInfo == null) {
            return;
        }

        // The web page is inset below the system bars, unlike the native fragment path, which
        // removes padding and draws under a transparent status bar.
        contentView.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(contentView);

        HtmlExtra.Builder htmlExtraBuilder = new HtmlExtra.Builder();
        htmlExtraBuilder.setUrl(carInfo.redirectUrl);
        WebViewFragment webViewFragment = WebViewFragment.newInstance(htmlExtraBuilder.build());
        // Skipped once the fragment manager is destroyed. commitAllowingStateLoss lets a late
        // network callback commit after the state has been saved.
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.car_info, webViewFragment, null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showCarInfoFragment(CarInfo carInfo) {

        setLoaded(true);

        LogUtils.d("optimus", "车源详情，onShowCarInfoFragment");

        if (carInfo == null) {
            return;
        }

        contentView.setFitsSystemWindows(false);
        contentView.setPadding(0, 0, 0, 0);
        ViewCompat.requestApplyInsets(contentView);

        setStatusBarColor(Color.TRANSPARENT);
        if (!getSupportFragmentManager().isDestroyed()) {
            // The launch Uri, the loaded car and the sold-list flag are all forwarded; the
            // fragment's listener gets a reference to this activity.
            BuyCarDetailFragment fragment = BuyCarDetailFragment.newInstance(getIntent().getData(), carInfo, fromSoldCarList);
            fragment.setListener(new BuyCarDetailListener(this));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.car_info, fragment, "car_info_fragment")
                    .hide(fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
            // Only the native detail path adds the car to BrowsedCarManager; the web page path
            // does not.
            BrowsedCarManager.getInstance().addCar(carInfo);
            LogUtils.d("optimus", "车源详情，显示BuyCarDetailFragment");
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasLoadView() {
        return true;
    }

    @Override
    public String getStatName() {
        return "页面：买车－车源详情";
    }
}
