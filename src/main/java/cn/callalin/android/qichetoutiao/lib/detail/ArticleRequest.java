/*
 * Runs the article-detail API call and routes its outcome to an ArticleLoadCallback. request
 * builds the query and parses the answer into an ArticleEntity. The AsyncApiRequest success and
 * failure hooks then sort the outcome into loaded, network error or server error.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

/**
 * Fetches one article. A null callback hears nothing.
 */
class ArticleRequest implements AsyncApiRequest<ArticleEntity> {
    private final ArticleLoadCallback<ArticleEntity> callback;
    private final long articleId;
    private final String service;
    private final String categoryId;

    ArticleRequest(ArticleLoadCallback<ArticleEntity> callback, long articleId, String service, String categoryId) {
        this.callback = callback;
        this.articleId = articleId;
        this.service = service;
        this.categoryId = categoryId;
    }

    @Override
    public ArticleEntity request() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(articleId));
        params.put("service", service);
        // categoryId is sent only when it is non-empty, so a null or empty category leaves the
        // parameter out entirely.
        if (StringUtils.isNotEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        // The parsed ArticleEntity is returned as the request's result.
        return CallalinApi.get("/api/open/article/detail.htm", params).getData(ArticleEntity.class);
    }

    @Override
    public void onApiSuccess(ArticleEntity data) {
        if (callback != null) {
            callback.onLoaded(data);
        }
    }

    @Override
    public void onApiFailure(Exception e) {
        if (callback == null) {
            return;
        }
        // HttpException is tested first, so a transport failure becomes onNetError. An
        // ApiException passes on the server's own error code. Any other exception is reported with
        // code -1 and its message, which may be null.
        if (e instanceof HttpException) {
            callback.onNetError(e);
        } else if (e instanceof ApiException) {
            callback.onError(((ApiException) e).getErrorCode(), e.getMessage());
        } else {
            callback.onError(-1, e.getMessage());
        }
    }
}
