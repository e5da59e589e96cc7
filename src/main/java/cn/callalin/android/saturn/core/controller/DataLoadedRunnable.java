/*
 * Sends data a subclass already holds through the same replaceData path as a loaded first page,
 * using a fresh request from buildRequest. The tips are then shown exactly when that list is
 * empty.
 */
package cn.callalin.android.saturn.core.controller;

import android.view.View;

import java.util.List;

/**
 * Shows data that a subclass already has in place of the list, on the UI thread.
 */
class DataLoadedRunnable<T, V extends View> implements Runnable {
    private final CommonFetchMoreController<T, V> controller;
    private final List<T> dataList;

    DataLoadedRunnable(CommonFetchMoreController<T, V> controller, List<T> dataList) {
        this.controller = controller;
        this.dataList = dataList;
    }

    @Override
    public void run() {
        controller.replaceData(controller.buildRequest(), dataList);
        controller.tipVisible = dataList.isEmpty();
        controller.updateTips();
    }
}
