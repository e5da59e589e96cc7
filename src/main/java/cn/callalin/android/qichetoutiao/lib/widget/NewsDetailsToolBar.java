/*
 * Looks up its child views by id on every call, so the layout's children must exist before any
 * setter runs. The listener passed to setOnToolbarActionListener handles the back click and also
 * receives comment results that the host forwards through onActivityResult; onDestroy drops it so
 * later results go nowhere. The remembered article id decides when the shown comment count is
 * cleared.
 */
package cn.callalin.android.qichetoutiao.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.qichetoutiao.lib.R;

/**
 * The bottom bar of an article: back, the comment count, the comment button and the share
 * ("more") button.
 */
public class NewsDetailsToolBar extends LinearLayout {

    /**
     * Hears the bar's back button as a click, and what the bar's comment and sign-in pages give
     * back.
     */
    public interface OnToolbarActionListener extends View.OnClickListener {
        /**
         * Called from onActivityResult with the result intent whenever the result is OK, whatever
         * the request code.
         */
        void onCommentSuccess(Intent data);

        void onCommentSuccess(CommentListJsonData commentJsonData, int commentCount);

        void onLoginSuccess(Intent data);
    }

    private OnToolbarActionListener listener;
    /**
     * Starts at 0, so the first setArticleId with a nonzero id clears the count.
     */
    private long articleId;

    public NewsDetailsToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToolbarActionListener(OnToolbarActionListener listener) {
        this.listener = listener;
        // If this runs before the children are inflated, findViewById returns null and the call
        // throws.
        findViewById(R.id.news_tool_bar_back).setOnClickListener(listener);
    }

    /**
     * The car-show entry belongs to the car apps; this bar has none.
     */
    public void initCarShowAction() {
    }

    /**
     * Another article's count is not known yet, so the shown one goes.
     */
    public void setArticleId(long articleId, int type, String shareLink, String authorMcId) {
        // Example: a count of 12 shown for article 5 stays when article 5 is set again and is
        // cleared when article 6 is set.
        if (this.articleId != articleId) {
            setCommentCount(0);
        }
        this.articleId = articleId;
    }

    public ImageView getShareBtn() {
        return findViewById(R.id.news_tool_bar_share);
    }

    public View getBtnComment() {
        return findViewById(R.id.news_tool_bar_comment);
    }

    /**
     * Zero or negative counts show an empty text rather than a number.
     */
    public void setCommentCount(int commentCount) {
        ((TextView) findViewById(R.id.news_tool_bar_comment_count)).setText(commentCount > 0 ? String.valueOf(commentCount) : "");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, and so are all results once onDestroy has
        // cleared the listener.
        if (listener != null && resultCode == Activity.RESULT_OK) {
            listener.onCommentSuccess(data);
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
