/*
 * Loads one page of owner news for the car in its arguments and shows it in a ListView inside a
 * LoadView. loadNews shows the loading state, builds the query from the car and the QueryConfig,
 * and runs it through AsyncApiExecutor, whose callbacks pick the list, empty, error or
 * network-error state.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.ui.framework.view.fragment.base.AsyncFragment;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.lib.widget.LoadView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Lists the news of the owners who asked about one car, as the QueryConfig asks (defaults when
 * there is none).
 */
public class CarOwnerNewsFragment extends AsyncFragment {
    private LoadView loadView;
    private ListView listView;

    public static CarOwnerNewsFragment newInstance(CarInfo carInfo, QueryConfig queryConfig) {
        Bundle args = new Bundle();
        args.putParcelable("car_info", carInfo);
        args.putSerializable("query_config", queryConfig);
        CarOwnerNewsFragment fragment = new CarOwnerNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.optimus__car_owner_news_fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        loadView = view.findViewById(R.id.owner_news_load_view);
        listView = loadView.findViewById(R.id.lv_owner_news);
        // Retry reruns the whole load, rebuilding the query from the arguments each time.
        loadView.setOnRetryListener(v -> loadNews());
        loadNews();
    }

    private void loadNews() {
        loadView.showLoading();
        CarInfo car = getArguments().getParcelable("car_info");
        QueryConfig config = (QueryConfig) getArguments().getSerializable("query_config");
        // A config passed as null to newInstance comes back null here and is replaced by a fresh
        // QueryConfig with its defaults.
        if (config == null) {
            config = new QueryConfig();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("carId", car.id);
        // limit is always sent; cityCode only when the config has one.
        params.put("limit", String.valueOf(config.limit));
        if (config.cityCode != null) {
            params.put("cityCode", config.cityCode);
        }
        AsyncApiExecutor.execute(new AsyncApiRequest<List<JSONObject>>() {
            @Override
            public List<JSONObject> request() throws Exception {
                // Only the first page's list is kept and the paging cursor is dropped, so no
                // further pages are loaded.
                return CallalinApi.get("/api/open/car/owner-news", params).getPagingData(JSONObject.class).getList();
            }

            @Override
            public void onApiSuccess(List<JSONObject> news) {
                // The fragment may have been detached while the request ran; with no context there
                // is nothing to build the adapter with, so the result is dropped.
                if (getContext() == null) {
                    return;
                }
                // Each JSONObject serves as a map: its ownerName goes to the first text line and
                // its content to the second.
                listView.setAdapter(new SimpleAdapter(getContext(), news, android.R.layout.simple_list_item_2,
                        new String[]{"ownerName", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
                // The adapter is set even for an empty list; the empty state then covers it.
                if (news.isEmpty()) {
                    loadView.showEmpty();
                } else {
                    loadView.showContent();
                }
            }

            @Override
            public void onApiFailure(Exception e) {
                // An ApiException picks the error state and every other failure the network-error
                // state.
                if (e instanceof ApiException) {
                    loadView.showError();
                } else {
                    loadView.showNetError();
                }
            }
        });
    }

    @Override
    public String getStatName() {
        return "车主消息";
    }
}
