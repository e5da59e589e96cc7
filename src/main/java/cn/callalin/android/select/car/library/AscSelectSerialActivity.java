/*
 * Lists the series of one brand under pinned headers and passes the final pick back to the screen
 * that opened it. Launch parameters are read first and rejected when they lack a positive brand
 * id; the presenter then loads series groups for that brand and reports through the SerialView
 * callbacks, which fill the adapter and switch between content, empty and error states. When a
 * later screen returns under request code 1, its result gets the chosen series attached and is
 * handed back with RESULT_OK.
 */
package cn.callalin.android.select.car.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.select.car.library.base.AscBaseActivity;
import cn.callalin.android.select.car.library.view.SerialView;
import cn.callalin.android.select.car.library.adapter.SerialAdapter;
import cn.callalin.android.select.car.library.presenter.SerialPresenter;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialGroupEntity;
import cn.callalin.android.select.car.library.widget.PinnedHeaderListView;

import java.util.List;

/**
 * Serves as the SerialView of the SerialPresenter it creates with itself as argument.
 */
public class AscSelectSerialActivity extends AscBaseActivity implements SerialView {

    PinnedHeaderListView listView;
    SerialAdapter adapter;

    AscSelectCarParam param;
    AscSerialEntity selectedSerial;
    SerialPresenter presenter;

    /**
     * Reload path: shows the loading state first, then requests the same brand, stop-sale flag and
     * data type as initData.
     */
    @Override
    protected void loadData() {
        showLoading();
        presenter.loadSerials(String.valueOf(param.getBrandId()), param.isShowStopSale(), param.getDataType());
    }

    @Override
    public void showError() {
        showLoadError();
    }

    /**
     * Emptiness is judged by the adapter after it takes the new data, not by the size of the list
     * passed in.
     */
    @Override
    public void showSerials(List<AscSerialGroupEntity> serialList) {
        adapter.setData(serialList);
        if (adapter.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onBrandSelected(AscBrandEntity brand) {
    }

    @Override
    public void onRequestFinished() {
        onLoadFinished();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.asc__select_serial_activity;
    }

    /**
     * Sends the first request before the adapter exists and gives the adapter null as its starting
     * data; param must already have been set by readArguments.
     */
    @Override
    protected void initData() {
        // 创建presenter，开始加载数据
        presenter = new SerialPresenter(this);
        presenter.loadSerials(String.valueOf(param.getBrandId()), param.isShowStopSale(), param.getDataType());
        adapter = new SerialAdapter(this, null, param.isShowPrice());
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void readArguments(Bundle extras) {
        param = SelectCarIntents.readParam(extras);
        // A param built with the default ids has brand id -1, so it is rejected here just like a
        // missing param.
        if (param == null || param.getBrandId() <= 0) {
            onInvalidParam();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = findViewById(R.id.list_select_serial_list);
        // The extra row is a header view, so ListView click positions count it as position 0 and
        // the real rows start at 1.
        if (param.isCanSelectAllSerial()) {
            // 增加所有车系的按钮
            View header = LayoutInflater.from(this).inflate(R.layout.asc__select_serial_car_item, listView, false);
            TextView tvName = header.findViewById(R.id.tv_select_serial_car_name);
            TextView tvPrice = header.findViewById(R.id.tv_select_serial_car_price);
            View viewDivider = header.findViewById(R.id.view_select_serial_car_divider);
            tvName.setText(AscSerialEntity.ALL.getName());
            tvPrice.setText(null);
            viewDivider.setVisibility(View.GONE);
            listView.addHeaderView(header);
        }
        listView.setOnItemClickListener(new SerialItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; on success the returned result gains selectedSerial when
        // one is set, is forwarded with RESULT_OK, and this screen finishes, with
        // overridePendingTransition(0, 0) after finish removing the exit animation.
        if (requestCode == 1) {
            AscSelectCarResult result = SelectCarIntents.readResult(data);
            if (resultCode == RESULT_OK && result != null) {
                Intent intent = new Intent();
                if (selectedSerial != null) {
                    result.setSerialEntity(selectedSerial);
                }
                SelectCarIntents.putResult(intent, result);
                setResult(RESULT_OK, intent);
                finish();
                if (param.isDisableExitAnim()) {
                    overridePendingTransition(0, 0);
                }
            } else {
                selectedSerial = null; // 没有选择车型，清空
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created only in initData, so it can still be null if the activity is
        // destroyed before that runs.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public String getStatName() {
        return "选择车系";
    }
}
