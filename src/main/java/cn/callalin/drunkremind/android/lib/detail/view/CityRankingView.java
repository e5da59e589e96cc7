/*
 * These are the callbacks CityRankingPresenter uses to drive the ranking list. The first page
 * replaces the list, later pages append, the footer tracks paging state, and first-page failures
 * go to the whole screen.
 */
package cn.callalin.drunkremind.android.lib.detail.view;

import java.util.List;

import cn.callalin.drunkremind.android.model.CarInfo;

public interface CityRankingView {
    void showRanking(int start, int count, List<CarInfo> items);

    void appendCars(List<CarInfo> cars);

    void updateFooterHasMore(boolean hasMore);

    void setFooterNoMore(String message);

    void setFooterError(int errorCode, String message);

    void onRankingError(int errorCode, String message);

    void onRankingNetError(String message);
}
