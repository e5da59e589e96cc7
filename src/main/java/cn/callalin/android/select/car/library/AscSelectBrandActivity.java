/*
 * Lists the brands from the car-model service's brands endpoint. Picking a brand either returns it
 * at once or stores its id in the shared param, opens the next screen and waits for its answer.
 * onItemPicked must run before onActivityResult, because selectedBrand is only set there. That
 * brand is then copied into the result coming back, so the caller receives the brand together with
 * the deeper choice.
 */
package cn.callalin.android.select.car.library;

import android.content.Intent;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;

import java.util.List;

/**
 * 品牌列表：参数中没有品牌时先到这里。品牌级直接返回所选品牌，否则打开该品牌的车系（请求码1），返回时带上品牌
 */
public class AscSelectBrandActivity extends AscListActivity<AscBrandEntity> {

    /**
     * Set on each pick and read back when the deeper screen answers; it stays null until a brand
     * is picked.
     */
    AscBrandEntity selectedBrand;

    @Override
    protected List<AscBrandEntity> requestItems() throws Exception {
        return CallalinApi.get("/api/open/car-model/brands.htm", null).getDataArray(AscBrandEntity.class);
    }

    @Override
    protected String getItemName(AscBrandEntity brand) {
        return brand.getName();
    }

    @Override
    protected void onItemPicked(AscBrandEntity brand) {
        selectedBrand = brand;
        // 深度0是品牌级
        if (param.getSelectCarDepth() == 0) {
            AscSelectCarResult result = new AscSelectCarResult();
            result.setBrandEntity(brand);
            finishWithResult(result, param.isDisableExitAnim());
        } else {
            // The param is changed in place; with a positive brand id, startForResult opens the
            // serial screen rather than this one again.
            param.setBrandId(brand.getId());
            SelectCarIntents.startForResult(this, param, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the check so that a missing data intent just gives null; cancels, other
        // request codes and answers without a result extra leave this screen open.
        AscSelectCarResult result = SelectCarIntents.readResult(data);
        if (requestCode == 1 && resultCode == RESULT_OK && result != null) {
            result.setBrandEntity(selectedBrand);
            finishWithResult(result, param.isDisableExitAnim());
        }
    }

    @Override
    public String getStatName() {
        return "选择品牌";
    }
}
