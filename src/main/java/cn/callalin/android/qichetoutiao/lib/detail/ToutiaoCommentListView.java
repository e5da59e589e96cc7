/*
 * ListView whose adapter serves three kinds of row: position 0 is the article header, position 1
 * the hot-comments view, and every later row a comment. loadData resets paging and fetches the
 * first page through CommentViewHelper with the current CommentConfig. Each answer appends to
 * comments, stores the next cursor and hasMore, and refreshes the adapter. Binding the last row
 * while hasMore is true fetches the next page.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.qichetoutiao.lib.comment.CommentConfig;
import cn.callalin.android.qichetoutiao.lib.comment.CommentHotView;
import cn.callalin.android.qichetoutiao.lib.comment.CommentViewHelper;

/**
 * The article (the top header), its hot comments, then its comments, a page more each time the
 * end is shown.
 */
public class ToutiaoCommentListView extends ListView {
    /**
     * Holds every loaded page in order; adapter position p from 2 on maps to index p - 2.
     */
    private final List<CommentListJsonData> comments = new ArrayList<>();
    private final CommentHotView commentHotView;
    private View topHeader;
    private CommentConfig commentConfig;
    /**
     * Null means the next load is the first page; otherwise it holds the cursor the server gave
     * for the following page.
     */
    private String cursor;
    private boolean hasMore;
    /**
     * True while a page request is pending, so repeated binding of the last row starts only one
     * request.
     */
    private boolean loading;

    public ToutiaoCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentHotView = new CommentHotView(context);
        setAdapter(new CommentAdapter());
    }

    public void setTopHeader(View topHeader) {
        this.topHeader = topHeader;
        // Refreshing the adapter makes row 0 return the new header.
        getAdapter().notifyDataSetChanged();
    }

    public CommentHotView getCommentHotView() {
        return commentHotView;
    }

    public CommentConfig getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
    }

    @Override
    public BaseAdapter getAdapter() {
        return (BaseAdapter) super.getAdapter();
    }

    /**
     * Loads the first page and the hot comments.
     */
    public void loadData() {
        commentHotView.loadData();
        cursor = null;
        // loading is cleared so that the reload starts even while an earlier request is still
        // pending.
        loading = false;
        loadPage();
    }

    private void loadPage() {
        // With no config set nothing loads, so setCommentConfig must come before loadData.
        if (commentConfig == null || loading) {
            return;
        }
        loading = true;
        // first is captured now because cursor changes when the answer arrives; only a first-page
        // answer clears the old comments.
        final boolean first = cursor == null;
        CommentViewHelper.load(commentConfig, DataType.LIST, cursor, page -> {
            loading = false;
            // A null page keeps the list, cursor and hasMore as they were. loading is already
            // cleared, so the next bind of the last row can retry.
            if (page == null) {
                return;
            }
            if (first) {
                comments.clear();
            }
            if (page.getList() != null) {
                comments.addAll(page.getList());
            }
            cursor = page.getCursor();
            hasMore = page.isHasMore();
            getAdapter().notifyDataSetChanged();
        });
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public void notifyDataSetChanged() {
            // The hot view is refreshed with every adapter change, so setTopHeader and each loaded
            // page refresh it too.
            commentHotView.refresh();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The header and hot rows are always counted, so an empty comment list still gives 2
            // rows.
            return 2 + comments.size();
        }

        @Override
        public Object getItem(int position) {
            return position < 2 ? null : comments.get(position - 2);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 maps to type 0, 1 to type 1, and any later position to 2; for example,
            // position 7 gives min(7, 2) = 2. So comment rows recycle convertView only among
            // themselves.
            return Math.min(position, 2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                // Without a header yet, an empty View fills the row, so the count of 2 plus
                // comments still holds.
                return topHeader != null ? topHeader : new View(getContext());
            }
            if (position == 1) {
                return commentHotView;
            }
            // For example, with 20 comments the count is 22, so binding position 21 asks for the
            // next page when hasMore is true.
            if (position == getCount() - 1 && hasMore) {
                loadPage();
            }
            return CommentViewHelper.bindComment(convertView, parent, comments.get(position - 2), commentConfig);
        }
    }
}
