/*
 * ArticleRequest calls one of these three for each outcome it is given.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * Told how an article request ended: the article, a network failure, or the server's error.
 */
public interface ArticleLoadCallback<T> {
    void onLoaded(T data);

    void onNetError(Exception e);

    void onError(int code, String message);
}
