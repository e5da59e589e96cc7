/*
 * Backs a BaseAdapter with an internal list that callers change through getDataList. After a
 * change they must call notifyDataSetChanged themselves, since only release notifies. getView
 * reuses convertView by casting it to V, so the list it serves must hold only views of type V.
 */
package cn.callalin.android.saturn.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: each item is shown in a view of type V, made by newView and
 * filled by bindView.
 */
public abstract class DataListAdapter<T, V extends View> extends BaseAdapter {
    private final List<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    protected abstract V newView(ViewGroup parent);

    protected abstract void bindView(V view, T data, int position);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts when items before it are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V view = convertView == null ? newView(parent) : (V) convertView;
        bindView(view, getItem(position), position);
        return view;
    }

    /**
     * Drops the data when the list goes away.
     */
    public void release() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
