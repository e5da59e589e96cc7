/*
 * On every scroll, this asks the ranking presenter for more rows once the list's end comes near.
 * Repeated calls are left to the presenter to ignore.
 */
package cn.callalin.drunkremind.android.lib.detail;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the ranking for its next page once the last visible row is within threshold rows of the
 * footer.
 */
class PagingScrollListener extends RecyclerView.OnScrollListener {
    private final CarCityRankingActivity activity;
    private final int threshold;

    PagingScrollListener(CarCityRankingActivity activity, int threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The list must use a LinearLayoutManager or a subclass, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With a threshold of 3 and 21 items (the footer last, at index 20), this fires once the
        // last visible position reaches 17, and again on each scroll after that.
        if (layoutManager.findLastVisibleItemPosition() + threshold >= layoutManager.getItemCount() - 1) {
            activity.presenter.loadMore();
        }
    }
}
