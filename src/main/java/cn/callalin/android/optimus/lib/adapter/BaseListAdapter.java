/*
 * A BaseAdapter over a list the caller supplies, where subclasses build each row in getItemView
 * and this class wires the click. getView asks the subclass for the view, then sets a click
 * listener that looks the item up again and passes it, with its position, to the
 * OnItemClickListener.
 */
package cn.callalin.android.optimus.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a fixed list; subclasses make each item's view, and a click on it goes to
 * the item click listener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    /**
     * Kept by reference as given, so changes the caller makes to the list show up after
     * notifyDataSetChanged.
     */
    private final List<T> data;
    private OnItemClickListener<T> onItemClickListener;

    public BaseListAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
    }

    protected abstract View getItemView(T item, int position, View convertView, ViewGroup parent);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = getItemView(getItem(position), position, convertView, parent);
        // Set on every getView, recycled convertViews included, so the click always matches the
        // row's current position, and the listener field is read at click time, so a listener set
        // later still works.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getItem(position), position);
            }
        });
        return view;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
