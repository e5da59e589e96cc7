/*
 * Subclasses supply requestItems, getItemName and onItemPicked. loadData shows loading, runs
 * requestItems through AsyncApiExecutor, then keeps the items and shows their names in the same
 * order, so a clicked row's position indexes items directly. An empty result shows the empty
 * state, a failure shows the load error, and onLoadFinished runs after either.
 */
package cn.callalin.android.select.car.library;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.select.car.library.base.AscBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌、车型这类单层列表：从车型服务加载后显示各项名称，点击交给onItemPicked
 */
abstract class AscListActivity<T> extends AscBaseActivity {

    ListView listView;
    AscSelectCarParam param;
    List<T> items;

    @Override
    protected int getLayoutResId() {
        return R.layout.asc__select_serial_activity;
    }

    @Override
    protected void readArguments(Bundle extras) {
        param = SelectCarIntents.readParam(extras);
        // Without a param, onInvalidParam is called and param stays null.
        if (param == null) {
            onInvalidParam();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = findViewById(R.id.list_select_serial_list);
        // items and the adapter are set together on success, so any row that can be clicked has a
        // matching entry in items.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemPicked(items.get(position)));
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void loadData() {
        showLoading();
        AsyncApiExecutor.execute(new AsyncApiRequest<List<T>>() {
            @Override
            public List<T> request() throws Exception {
                return requestItems();
            }

            @Override
            public void onApiSuccess(List<T> data) {
                // A reload replaces items and the adapter together, keeping positions aligned.
                items = data;
                List<String> names = new ArrayList<>();
                for (T item : data) {
                    names.add(getItemName(item));
                }
                listView.setAdapter(new ArrayAdapter<>(AscListActivity.this, R.layout.asc__select_serial_car_item,
                        R.id.tv_select_serial_car_name, names));
                if (names.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                }
                onLoadFinished();
            }

            @Override
            public void onApiFailure(Exception e) {
                // On failure, earlier items and adapter stay as they were.
                showLoadError();
                onLoadFinished();
            }
        });
    }

    protected abstract List<T> requestItems() throws Exception;

    protected abstract String getItemName(T item);

    protected abstract void onItemPicked(T item);
}
