/*
 * Handles taps on the serial list, reading the param, listView and adapter fields of
 * AscSelectSerialActivity directly. Each tap becomes a serial entity and is checked against the
 * limited ids. It then either opens the car list for that serial or returns the serial as the
 * result.
 */
package cn.callalin.android.select.car.library;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;

import java.util.List;

/**
 * 车系列表的点击：受限车系提示，选到车系时返回结果，选到车型时打开该车系的车型列表（请求码1）
 */
class SerialItemClickListener implements AdapterView.OnItemClickListener {

    private final AscSelectSerialActivity activity;

    SerialItemClickListener(AscSelectSerialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AscSelectCarParam param = activity.param;
        // List header rows shift adapter positions: with one header, position 0 gives index -1
        // (ALL) and position 3 gives adapter item 2.
        int index = position - activity.listView.getHeaderViewsCount();
        // 位置在列表头部之前的是“全部车系”
        AscSerialEntity serial = index < 0 ? AscSerialEntity.ALL : (AscSerialEntity) activity.adapter.getItem(index);
        List<Long> limited = param.getLimitedSerialIds();
        if (limited != null && limited.contains(serial.getId())) {
            // -1 means no string resource was given, so the plain text toast is used instead.
            int resId = param.getToastResIdForLimitedSerials();
            Toast.makeText(activity, resId != -1 ? activity.getString(resId) : param.getToastForLimitedSerials(), Toast.LENGTH_SHORT).show();
            return;
        }
        // 深度1是车型级
        if (param.getSelectCarDepth() == 1 && serial != AscSerialEntity.ALL) {
            // Kept so that the serial can be attached when the car list answers; ALL never gets
            // here, because it has no cars to list.
            activity.selectedSerial = serial;
            param.setSerialId(serial.getId());
            SelectCarIntents.start(activity, AscSelectCarActivity.class, param, 1);
            return;
        }
        AscSelectCarResult result = new AscSelectCarResult();
        result.setSerialEntity(serial);
        activity.finishWithResult(result, param.isDisableExitAnim());
    }
}
