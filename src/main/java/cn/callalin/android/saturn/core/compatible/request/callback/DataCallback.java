/*
 * JsonRequest posts exactly one of these per execute to the main thread through UiUtils.post.
 */
package cn.callalin.android.saturn.core.compatible.request.callback;

/**
 * Gets a request's result on the main thread.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    /**
     * e is an HttpException when the server could not be reached, an ApiException when it answered
     * with an error.
     */
    void onFailure(Exception e);
}
