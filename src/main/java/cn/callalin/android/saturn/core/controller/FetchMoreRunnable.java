/*
 * Sets LoadDataRunnable's more flag, so results go through appendData, failures go to
 * showExceptionTip, and finishRefresh is skipped.
 */
package cn.callalin.android.saturn.core.controller;

import android.view.View;

/**
 * Asks for the page after the cursor of the last answer; the answer is appended to the list.
 */
class FetchMoreRunnable<T, V extends View> extends LoadDataRunnable<T, V> {

    FetchMoreRunnable(CommonFetchMoreController<T, V> controller) {
        super(controller, true);
    }
}
