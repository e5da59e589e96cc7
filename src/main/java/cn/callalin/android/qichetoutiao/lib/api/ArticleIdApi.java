/*
 * Fetches the list of joke article ids from the server with a GET and no params.
 */
package cn.callalin.android.qichetoutiao.lib.api;

import java.util.List;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;

public class ArticleIdApi {

    /**
     * The ids of the joke articles that the server offers now.
     */
    public List<Long> fetchJokeArticleIds() throws HttpException, ApiException {
        // Returns the parsed list directly, so the call waits for the network, and failures reach
        // the caller as HttpException or ApiException.
        return CallalinApi.get("/api/open/article/joke-ids.htm", null).getDataArray(Long.class);
    }
}
