/*
 * Runs an AsyncApiRequest's blocking request on the shared background executor, then posts exactly
 * one of its callbacks through UiUtils: the result on success, or any Exception that request
 * threw.
 */
package cn.callalin.android.core.api.async;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.UiUtils;

public final class AsyncApiExecutor {
    private AsyncApiExecutor() {
    }

    public static <T> void execute(final AsyncApiRequest<T> request) {
        CallalinConfig.execute(() -> {
            try {
                final T data = request.request();
                UiUtils.post(() -> request.onApiSuccess(data));
            } catch (final Exception e) {
                UiUtils.post(() -> request.onApiFailure(e));
            }
        });
    }
}
