/*
 * Gives the comment list and the hot comment view each a CommentConfig, then serves both. load
 * runs one asynchronous GET for list or hot comments and reports to the callback and to the
 * config's listener, and bindComment fills a comment row. Config fields are read when the request
 * runs, so a topic changed before loading is the one fetched.
 */
package cn.callalin.android.qichetoutiao.lib.comment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.ToutiaoCommentListView;

/**
 * Sets up the comments under an article and loads them from the comment server.
 */
public class CommentViewHelper {

    /** Told of a loaded page; null when the load failed. */
    public interface PageCallback {
        void onPage(PagingResponse<CommentListJsonData> page);
    }

    /**
     * The list starts on topic; the screen points it at its article before it loads.
     */
    public static void setupCommentList(ToutiaoCommentListView listView, long topic, long placeToken,
                                        int themeColor, CommentListener listener) {
        // Each view gets its own CommentConfig, so a topic or author id set on one does not reach
        // the other.
        listView.setCommentConfig(new CommentConfig(topic, themeColor, listener));
    }

    /**
     * The hot comments load with the list (ToutiaoCommentListView.loadData).
     */
    public static void setupHotComment(CommentHotView hotView, long topic, int themeColor, CommentListener listener) {
        hotView.setCommentConfig(new CommentConfig(topic, themeColor, listener));
    }

    /**
     * Loads one page of the topic's comments, or its hot comments. The listener hears the topic's
     * whole comment count; nothing is told once the config is destroyed.
     */
    public static void load(final CommentConfig config, final DataType dataType, final String cursor,
                            final PageCallback callback) {
        // The listener hears onLoading at once on the calling thread, before the request starts,
        // even for a destroyed config.
        config.listener.onLoading(dataType);
        AsyncApiExecutor.execute(new AsyncApiRequest<ApiResponse>() {
            @Override
            public ApiResponse request() throws Exception {
                Map<String, String> params = new HashMap<>();
                // topic is read inside request(), so the value at send time is used.
                params.put("topic", String.valueOf(config.topic));
                // Without a cursor the parameter is left out entirely.
                if (cursor != null) {
                    params.put("cursor", cursor);
                }
                // HOT uses the hot endpoint, and every other DataType uses the list endpoint.
                return CallalinApi.get(dataType == DataType.HOT
                        ? "/api/open/comment/hot.htm" : "/api/open/comment/list.htm", params);
            }

            @Override
            public void onApiSuccess(ApiResponse response) {
                // The page is passed before the count, and both are skipped once the config is
                // destroyed. The total comes from data.total of the raw JSON, not from the page.
                if (!config.destroyed) {
                    callback.onPage(response.getPagingData(CommentListJsonData.class));
                    config.listener.onLoaded(dataType,
                            response.getJsonObject().getJSONObject("data").getIntValue("total"));
                }
            }

            @Override
            public void onApiFailure(Exception e) {
                if (!config.destroyed) {
                    // A failure passes null to the callback, so callers must handle a null page.
                    callback.onPage(null);
                    config.listener.onLoadFail(dataType, e);
                }
            }
        });
    }

    /**
     * A comment's view; the article author's own comments carry the author mark.
     */
    public static View bindComment(View convertView, ViewGroup parent, CommentListJsonData comment,
                                   CommentConfig config) {
        // A convertView is reused as it is, so it must be a view inflated from
        // toutiao__item_comment.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_comment, parent, false);
        ((TextView) view.findViewById(R.id.toutiao__comment_author)).setText(comment.getAuthor());
        ((TextView) view.findViewById(R.id.toutiao__comment_content)).setText(comment.getContent());
        // With no author id set no comment is marked, and the tag is set to VISIBLE or GONE every
        // time, so a reused row never keeps an old mark.
        boolean byAuthor = config.authorId != null && TextUtils.equals(config.authorId, comment.getAuthorId());
        view.findViewById(R.id.toutiao__comment_author_tag).setVisibility(byAuthor ? View.VISIBLE : View.GONE);
        return view;
    }
}
