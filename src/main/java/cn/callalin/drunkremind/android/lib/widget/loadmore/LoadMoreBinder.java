/*
 * This renders a LoadMoreFooter as a single centred text row at the bottom of a paged list. The
 * text is chosen from the footer's state and hasMore each time the row binds.
 */
package cn.callalin.drunkremind.android.lib.widget.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.utils.DimenUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The footer row of a paged list: loading more, no more, a server or a network error.
 */
public class LoadMoreBinder extends ItemViewBinder<LoadMoreBinder.LoadMoreFooter, LoadMoreBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // The row takes the full width and a fixed height of 44dp, converted to pixels.
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(44)));
        return new ViewHolder(textView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadMoreFooter footer) {
        String text;
        // The checks run in order: error wins over everything, then no more remaining, then the
        // no-more state. For example, hasMore false with the no-more state gives the no-more text,
        // while hasMore true with the same state gives the network-error text.
        if (footer.getState() == LoadMoreFooter.STATE_ERROR) {
            text = "加载失败，请稍后重试";
        } else if (!footer.getHasMore()) {
            text = "没有更多了";
        } else if (footer.getState() == LoadMoreFooter.STATE_NO_MORE) {
            text = "网络异常，请稍后重试";
        } else {
            text = "正在加载更多…";
        }
        ((TextView) holder.itemView).setText(text);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }

    /**
     * The footer item. A new hasMore clears an error or no-more state; the no-more state reads as
     * a network error while more remain.
     */
    public static class LoadMoreFooter {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_ERROR = 3;
        public static final int STATE_NO_MORE = 4;

        /**
         * A new footer has more remaining and the normal state, so it reads as loading more.
         */
        private boolean hasMore = true;
        private int state = STATE_NORMAL;

        public boolean getHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
            // Setting hasMore resets the state, so a footer error must be set after it or it is
            // lost.
            state = STATE_NORMAL;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
