/*
 * Shows a paged list of cars ranked in the same city as a given car. The id comes from the
 * "car_id" extra. initViews wires a MultiTypeAdapter with a ranking-style car binder and a
 * load-more footer binder, attaches the presenter, and installs a paging scroll listener. The
 * presenter feeds the first page through showRanking and later pages through appendCars. It drives
 * the single shared footer object through updateFooterHasMore, setFooterNoMore and setFooterError.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.api.request.CityRankingApi;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.detail.presenter.CityRankingPresenter;
import cn.callalin.drunkremind.android.lib.detail.view.CityRankingView;
import cn.callalin.drunkremind.android.lib.homepage.CarInfoViewBinder;
import cn.callalin.drunkremind.android.lib.widget.loadmore.LoadMoreBinder;
import cn.callalin.drunkremind.android.lib.widget.loadmore.LoadMoreBinder.LoadMoreFooter;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CarCityRankingActivity extends BaseActivity implements CityRankingView {

    CityRankingPresenter presenter;
    String mCarId;
    /**
     * One footer instance lives for the whole activity; the list and every footer update find it
     * by identity with indexOf.
     */
    LoadMoreFooter footer;
    MultiTypeAdapter adapter;

    private RecyclerView recyclerView;

    public static void launch(Context context, String carId) {
        // Does nothing for a null context or an empty car id, so the activity is only started with
        // an id to rank against.
        if (context == null || StringUtils.isEmpty(carId)) {
            return;
        }

        Intent intent = new Intent(context, CarCityRankingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("car_id", carId);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public CarCityRankingActivity() {
        footer = new LoadMoreFooter();
    }

    private void setupAdapter() {
        // Cars in this list show their ranking but no label, compare button or divider; the string
        // passed here is the binder's source tag.
        CarInfoViewBinder binder = new CarInfoViewBinder(this, false, "同城排名页面-同城车源详情");
        binder.setShowRanking(true);
        binder.setShowLabel(false);
        binder.setShowCompare(false);
        binder.setShowDivider(false);
        adapter.register(CarInfo.class, binder);
        adapter.register(LoadMoreFooter.class, new LoadMoreBinder());
    }

    @Override
    protected void onRetry() {
        // initData only asks the presenter, so the retry path shows the loading view itself first.
        showLoading();
        initData();
    }

    @Override
    public void appendCars(List<CarInfo> cars) {
        if (CollectionUtils.isNotEmpty(cars)) {
            List items = adapter.getItems();
            int index = items.indexOf(footer);
            if (index >= 0) {
                items.addAll(index, cars);
            } else {
                items.addAll(cars);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFooterHasMore(boolean hasMore) {
        footer.setHasMore(hasMore);
        int index = adapter.getItems().indexOf(footer);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onRankingNetError(String message) {
        showNetError();
    }

    @Override
    protected void initData() {
        // mCarId may still be null if the extra was missing, since there is no checkParams
        // override here.
        presenter.loadRanking(mCarId);
    }

    @Override
    protected void parseExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("car_id")) {
            mCarId = bundle.getString("car_id");
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        setTitle("同城排名");
        recyclerView = findViewById(R.id.rv_city_ranking);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(new Items());
        setupAdapter();
        recyclerView.setAdapter(adapter);
        presenter = new CityRankingPresenter(new CityRankingApi());
        presenter.attachView(this);
        // Listener that requests further pages as the list scrolls; it gets this activity and a
        // count of 5.
        recyclerView.addOnScrollListener(new PagingScrollListener(this, 5));
    }

    @Override
    public void onRankingError(int errorCode, String message) {
        showLoadError();
    }

    @Override
    public void setFooterNoMore(String message) {
        footer.setState(LoadMoreFooter.STATE_NO_MORE);
        int index = adapter.getItems().indexOf(footer);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.optimus__car_city_ranking_list_activity;
    }

    @Override
    public void showRanking(int start, int count, List<CarInfo> items) {
        showContent();
        ArrayList<Object> objects = new Items();
        objects.addAll(items);
        objects.add(footer);
        adapter.setItems(objects);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setFooterError(int errorCode, String message) {
        footer.setState(LoadMoreFooter.STATE_ERROR);
        int index = adapter.getItems().indexOf(footer);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    protected boolean hasLoadView() {
        return true;
    }

    @Override
    public String getStatName() {
        return "同城排名页面";
    }
}
