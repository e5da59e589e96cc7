/*
 * Flattens serial groups into one list of mixed rows, where a String row is a group header and an
 * AscSerialEntity row is a serial; every method tells them apart by instanceof.
 * PinnedHeaderListView calls isGroupHeader to find which header to pin. Header rows are disabled,
 * so taps only land on serials. Two view types keep recycled header views apart from serial views.
 */
package cn.callalin.android.select.car.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.select.car.library.R;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialGroupEntity;
import cn.callalin.android.select.car.library.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组的车系列表：每组先是组名一行（String），再是组内车系（AscSerialEntity）
 */
public class SerialAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private final Context context;
    private final boolean showPrice;
    /**
     * For example, a group named "A" with two serials adds three rows: "A", serial, serial.
     */
    private final List<Object> items = new ArrayList<>();

    public SerialAdapter(Context context, List<AscSerialGroupEntity> data, boolean showPrice) {
        this.context = context;
        this.showPrice = showPrice;
        setData(data);
    }

    /**
     * Replaces all rows; null data leaves the list empty. Each group must have a non-null serial
     * list, because addAll is called on it.
     */
    public void setData(List<AscSerialGroupEntity> data) {
        items.clear();
        if (data != null) {
            for (AscSerialGroupEntity group : data) {
                items.add(group.getGroupName());
                items.addAll(group.getSerialList());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isGroupHeader(int position) {
        return items.get(position) instanceof String;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setData rebuilds the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for headers and 1 for serials matches the count of 2, so a recycled view always
        // comes from the matching layout.
        return isGroupHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isGroupHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = isGroupHeader(position);
        if (convertView == null) {
            int layout = header ? R.layout.asc__select_serial_group_item : R.layout.asc__select_serial_car_item;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // The group header layout's root view is itself the TextView.
        if (header) {
            ((TextView) convertView).setText((String) items.get(position));
            return convertView;
        }
        AscSerialEntity serial = (AscSerialEntity) items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_select_serial_car_name)).setText(serial.getName());
        ((TextView) convertView.findViewById(R.id.tv_select_serial_car_price)).setText(showPrice ? serial.getPriceRange() : null);
        return convertView;
    }
}
