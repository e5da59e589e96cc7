/*
 * A horizontal LinearLayout that rebuilds its children from a list. setData clears the old views,
 * asks the ElementAdapter for one view per element and adds each with an equal width weight.
 * setAdapter must come before setData because setData calls the adapter at once, while a listener
 * set later still gets clicks because it is read on each tap.
 */
package cn.callalin.android.optimus.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Lays out one view per data element in a row, the adapter making each; a tapped element goes to
 * the item click listener with its index.
 */
public class HorizontalElementView<T> extends LinearLayout {
    private ElementAdapter<T> adapter;
    private OnItemClickListener<T> onItemClickListener;
    private List<T> data;

    public HorizontalElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public ElementAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(ElementAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        removeAllViews();
        // A null list throws here, and an empty list leaves the row with no children.
        for (int i = 0; i < data.size(); i++) {
            // index and item are fixed for each pass, so each click reports its own element.
            final int index = i;
            final T item = data.get(i);
            View view = adapter.getView(this, item, i);
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, index);
                }
            });
            // Width 0 with weight 1 splits the row equally, so three elements each get a third of
            // it.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public interface ElementAdapter<T> {
        View getView(ViewGroup parent, T item, int index);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int index);
    }
}
