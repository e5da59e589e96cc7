/*
 * Lists the cars of the serial id held in the shared param, labelled as year, 款 and name, and
 * returns the picked car as the only field set in a new result.
 */
package cn.callalin.android.select.car.library;

import android.os.Bundle;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.select.car.library.model.entity.AscCarEntity;

import java.util.Collections;
import java.util.List;

/**
 * 参数中车系的车型列表，返回所选车型
 */
public class AscSelectCarActivity extends AscListActivity<AscCarEntity> {

    @Override
    protected void readArguments(Bundle extras) {
        super.readArguments(extras);
        // A serial id of zero or less means no serial was chosen, so the screen closes through
        // onInvalidParam; a null param passes this check untouched.
        if (param != null && param.getSerialId() <= 0) {
            onInvalidParam();
        }
    }

    @Override
    protected List<AscCarEntity> requestItems() throws Exception {
        return CallalinApi.get("/api/open/car-model/cars.htm",
                Collections.singletonMap("serialId", String.valueOf(param.getSerialId()))).getDataArray(AscCarEntity.class);
    }

    @Override
    protected String getItemName(AscCarEntity car) {
        // For example, year "2020" and name "1.5T" give "2020款 1.5T"; a null year shows as
        // "null款".
        return car.getYear() + "款 " + car.getName();
    }

    @Override
    protected void onItemPicked(AscCarEntity car) {
        AscSelectCarResult result = new AscSelectCarResult();
        result.setCarEntity(car);
        finishWithResult(result, param.isDisableExitAnim());
    }

    @Override
    public String getStatName() {
        return "选择车型";
    }
}
