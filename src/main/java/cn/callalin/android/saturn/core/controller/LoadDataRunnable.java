/*
 * Builds the request and calls requestData synchronously on whatever thread runs it. Both outcomes
 * are posted to the UI thread, and controller fields change only there. The more flag chooses
 * between appendData and replaceData, between showExceptionTip and showErrorTip, and whether the
 * refresh header is finished. finish runs first on both paths, clearing loading so
 * RefreshListenerWrapper accepts pulls again.
 */
package cn.callalin.android.saturn.core.controller;

import android.view.View;

import java.util.Collections;
import java.util.List;

import cn.callalin.android.core.api.paging.PagingRequest;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.android.core.utils.UiThreadUtils;

/**
 * Asks for the first page on a worker thread; the answer replaces the list on the UI thread.
 */
class LoadDataRunnable<T, V extends View> implements Runnable {
    final CommonFetchMoreController<T, V> controller;
    private final boolean more;

    LoadDataRunnable(CommonFetchMoreController<T, V> controller) {
        this(controller, false);
    }

    LoadDataRunnable(CommonFetchMoreController<T, V> controller, boolean more) {
        this.controller = controller;
        this.more = more;
    }

    @Override
    public void run() {
        // The same request object goes to the handlers, so they see exactly what was sent.
        final PagingRequest request = controller.buildRequest();
        try {
            final PagingResponse<T> response = controller.requestData(request);
            UiThreadUtils.post(() -> onLoaded(request, response));
        } catch (Exception e) {
            UiThreadUtils.post(() -> {
                finish();
                if (more) {
                    controller.showExceptionTip(e);
                } else {
                    controller.showErrorTip(e);
                }
            });
        }
    }

    private void finish() {
        controller.loading = false;
        if (!more) {
            controller.finishRefresh();
        }
    }

    private void onLoaded(PagingRequest request, PagingResponse<T> response) {
        finish();
        // The cursor is stored even when handleCustomData takes over, so the next page follows
        // this answer.
        controller.cursor = response.getCursor();
        // A true return means the subclass handled the response itself, which skips the list
        // update and the hasMore change.
        if (!controller.handleCustomData(request, controller.dataHelper, response)) {
            // A null list counts as empty.
            List<T> list = response.getList() == null ? Collections.<T>emptyList() : response.getList();
            if (more) {
                controller.appendData(request, list);
            } else {
                controller.replaceData(request, list);
            }
            // Example: isMoreEnabled true with hasMore false removes the more footer, while both
            // true keep it.
            controller.dataHelper.setHasMore(controller.isMoreEnabled() && response.isHasMore());
        }
        // Tips follow the adapter's total count, not this page, so an empty later page keeps them
        // hidden while earlier items remain.
        controller.tipVisible = controller.adapter.getCount() == 0;
        controller.updateTips();
        if (!more) {
            // onRefreshComplete runs only for first-page loads.
            controller.onRefreshComplete();
        }
        controller.onAfterLoad();
    }
}
