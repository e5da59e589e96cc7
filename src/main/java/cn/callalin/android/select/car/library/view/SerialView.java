/*
 * Callbacks that SerialPresenter drives after a serial request: showSerials or showError, each
 * followed by onRequestFinished; the presenter never calls onBrandSelected.
 */
package cn.callalin.android.select.car.library.view;

import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialGroupEntity;

import java.util.List;

/**
 * 车系列表页
 */
public interface SerialView {

    void showSerials(List<AscSerialGroupEntity> serialList);

    void showError();

    void onBrandSelected(AscBrandEntity brand);

    /** 请求结束，成功或失败之后 */
    void onRequestFinished();
}
