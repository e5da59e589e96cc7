/*
 * A row whose child views act as tabs. Each child gets a click listener once inflation finishes,
 * and selecting an index marks that child selected and clears the others.
 */
package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs, its child views; a tapped tab is highlighted and reported to the listener.
 */
public class TabView extends LinearLayout {
    private OnTabChangeListener onTabChangeListener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation finishes get listeners, and views added later are
        // not wired.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            // A tap is never silent, so the listener hears it even when the tab was already
            // selected.
            getChildAt(i).setOnClickListener(v -> setSelectedTab(index, false));
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * Highlights the tab at index (-1 for none); a silent change is not reported.
     */
    public void setSelectedTab(int index, boolean silent) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to childCount-1, such as -1, clears every tab.
            getChildAt(i).setSelected(i == index);
        }
        if (!silent && onTabChangeListener != null) {
            onTabChangeListener.onTabChange(index);
        }
    }

    public interface OnTabChangeListener {
        void onTabChange(int position);
    }
}
