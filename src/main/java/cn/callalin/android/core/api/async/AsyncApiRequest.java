/*
 * request may throw any Exception, and AsyncApiExecutor hands that exception to onApiFailure.
 */
package cn.callalin.android.core.api.async;

/**
 * Work for AsyncApiExecutor: request runs on a background thread, one of the callbacks then runs on
 * the main thread.
 */
public interface AsyncApiRequest<T> {
    T request() throws Exception;

    void onApiSuccess(T data);

    void onApiFailure(Exception e);
}
