/*
 * This binds one CarInfo into a multitype list row showing rank, title, an optional label, a year,
 * mileage and city line, the price and a divider. The show flags apply to every row this binder
 * draws. They are read at bind time, so a change only reaches rows bound afterwards. A tap logs an
 * event with the statLabel given at construction and opens the car's detail, passing whether the
 * list is of sold cars.
 */
package cn.callalin.drunkremind.android.lib.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.optimus.lib.stat.StatUtils;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.model.CarInfo;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One car of a car list; a tap opens its detail and logs the statistics label.
 */
public class CarInfoViewBinder extends ItemViewBinder<CarInfo, CarInfoViewBinder.ViewHolder> {
    private final Context context;
    private final boolean fromSoldCarList;
    private final String statLabel;
    /**
     * The ranking starts hidden, while the label and divider start shown.
     */
    private boolean showRanking;
    private boolean showLabel = true;
    private boolean showDivider = true;

    public CarInfoViewBinder(Context context, boolean fromSoldCarList, String statLabel) {
        this.context = context;
        this.fromSoldCarList = fromSoldCarList;
        this.statLabel = statLabel;
    }

    public void setShowRanking(boolean showRanking) {
        this.showRanking = showRanking;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    /**
     * These lists have no compare entry, so there is nothing to show or hide.
     */
    public void setShowCompare(boolean showCompare) {
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row layout is inflated without attaching it to the parent, as RecyclerView adds the
        // row itself.
        return new ViewHolder(inflater.inflate(R.layout.optimus__car_info_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CarInfo car) {
        holder.ranking.setVisibility(showRanking ? View.VISIBLE : View.GONE);
        // The rank text is set even while hidden, so turning the flag on later needs no other
        // change.
        holder.ranking.setText(String.valueOf(car.ranking));
        holder.title.setText(car.title);
        // The label shows only when the flag is on and the car has a non-empty label.
        holder.label.setVisibility(showLabel && StringUtils.isNotEmpty(car.label) ? View.VISIBLE : View.GONE);
        holder.label.setText(car.label);
        // For example, year 2018, mileage 3.5 and a city name give the year, "3.5" with the
        // mileage unit, then the city. Since mileage is a double, 3 prints as "3.0"; the price
        // prints the same way.
        holder.info.setText(car.year + "年 | " + car.mileage + "万公里 | " + car.cityName);
        holder.price.setText(car.price + "万");
        holder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind, so a recycled row opens the car it now shows
        // rather than an earlier one.
        holder.itemView.setOnClickListener(v -> {
            StatUtils.onEvent(context, "ershouche", statLabel);
            BuyCarDetailActivity.launchDetail(context, car, fromSoldCarList);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView ranking;
        public final TextView title;
        public final TextView label;
        public final TextView info;
        public final TextView price;
        public final View divider;

        ViewHolder(View itemView) {
            super(itemView);
            // Every one of these ids must exist in the inflated layout, or the field is null and
            // binding fails.
            ranking = itemView.findViewById(R.id.tv_car_item_ranking);
            title = itemView.findViewById(R.id.tv_car_item_title);
            label = itemView.findViewById(R.id.tv_car_item_label);
            info = itemView.findViewById(R.id.tv_car_item_info);
            price = itemView.findViewById(R.id.tv_car_item_price);
            divider = itemView.findViewById(R.id.v_car_item_divider);
        }
    }
}
