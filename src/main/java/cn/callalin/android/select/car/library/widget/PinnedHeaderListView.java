/*
 * After the normal rows are drawn on each pass, draws the header row of the top row's group over
 * the top of the list. It uses the adapter's own getView and reuses a single header view.
 */
package cn.callalin.android.select.car.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表，当前分组的头固定在顶部，下一组的头到达时把它推上去
 */
public class PinnedHeaderListView extends ListView {

    /** 分组列表的适配器，分组头也是列表中的一行 */
    public interface PinnedHeaderAdapter {
        boolean isGroupHeader(int position);
    }

    private View pinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // The adapter position of the top row; it is negative while a list header is still
        // visible.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // 列表头部还在顶部时不固定
        if (!(adapter instanceof PinnedHeaderAdapter) || first < 0 || first >= adapter.getCount()) {
            return;
        }
        PinnedHeaderAdapter groupAdapter = (PinnedHeaderAdapter) adapter;
        // Walks back to the nearest header row, so top row 5 with a header at 3 pins row 3; the
        // walk stops at 0 even if row 0 is not a header.
        int group = first;
        while (group > 0 && !groupAdapter.isGroupHeader(group)) {
            group--;
        }
        pinnedHeader = adapter.getView(group, pinnedHeader, this);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at the origin; the canvas translate below places it on screen.
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        int offset = 0;
        // When the next row starts a new group, the pinned header moves up by the overlap: with a
        // 40 px header and the next row's top at 25, the offset is -15; at 40 or more, it stays 0.
        if (first + 1 < adapter.getCount() && groupAdapter.isGroupHeader(first + 1) && getChildCount() > 1) {
            offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
