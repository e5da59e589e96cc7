/*
 * A vertical list of hot comments. loadData fetches the HOT page through CommentViewHelper.load
 * and keeps its list, and refresh rebuilds a title plus one bound view per comment.
 * setCommentConfig must come before loadData and refresh, since both read the config.
 */
package cn.callalin.android.qichetoutiao.lib.comment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.utils.CollectionUtils;

/**
 * The hot comments above the comment list; empty, it takes no room.
 */
public class CommentHotView extends LinearLayout {
    private CommentConfig commentConfig;
    private List<CommentListJsonData> hotComments;

    public CommentHotView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
    }

    public void loadData() {
        CommentViewHelper.load(commentConfig, DataType.HOT, null, page -> {
            // A failed load passes null, which leaves the comments already shown in place.
            if (page != null) {
                hotComments = page.getList();
                refresh();
            }
        });
    }

    /**
     * Binds the hot comments again, for a changed config.
     */
    public void refresh() {
        // Clearing first means an empty or null list leaves the view with no children.
        removeAllViews();
        if (CollectionUtils.isNotEmpty(hotComments)) {
            TextView title = new TextView(getContext());
            title.setText("热门评论");
            // The title takes the config's theme colour, so a new config needs refresh to show it.
            title.setTextColor(commentConfig.themeColor);
            addView(title);
            for (CommentListJsonData comment : hotComments) {
                // A null convertView inflates a new view for each comment on every refresh.
                addView(CommentViewHelper.bindComment(null, this, comment, commentConfig));
            }
        }
    }
}
