/*
 * Turns the outcome of an article request into changes on NewsDetailsActivity. Each method first
 * checks isActivityDestroyed, since an answer can arrive after the screen has closed, and then
 * does nothing.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.view.View;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

/**
 * Brings an article answer to the screen: the article, the no-network view, or for an article the
 * server refuses, the screen's can't-show path.
 */
class ArticleCallbackImpl implements ArticleLoadCallback<ArticleEntity> {
    private final NewsDetailsActivity activity;

    ArticleCallbackImpl(NewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ArticleEntity data) {
        if (!activity.isActivityDestroyed()) {
            // The no-network view is hidden before the article is handed over, so a success after
            // an earlier failure does not leave that view over the article.
            activity.findViewById(R.id.news_details_no_net).setVisibility(View.GONE);
            activity.onArticleLoaded(data);
        }
    }

    @Override
    public void onNetError(Exception e) {
        if (!activity.isActivityDestroyed()) {
            // Unlike onLoaded, this hides the loading view itself, so the no-network view takes
            // its place.
            activity.findViewById(R.id.news_details_loading).setVisibility(View.GONE);
            activity.findViewById(R.id.news_details_no_net).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Every server error, whatever its code or message, goes down the same path as a success
        // that brought no article.
        onLoaded(null);
    }
}
