/*
 * This loads a car's city ranking one page at a time. Each page stores the server's cursor and
 * hasMore for the next call. The loading flag is set before a request and cleared in both
 * callbacks, and loadMore returns while it is set, so scroll events cannot stack page requests.
 * The first page replaces the list, later pages append, and both refresh the footer.
 */
package cn.callalin.drunkremind.android.lib.detail.presenter;

import java.util.List;

import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.drunkremind.android.lib.api.request.CityRankingApi;
import cn.callalin.drunkremind.android.lib.detail.view.CityRankingView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Loads the city ranking a page at a time; one request runs at a time.
 */
public class CityRankingPresenter {
    private final CityRankingApi api;
    private CityRankingView view;
    private String carId;
    /**
     * This is the cursor from the last successful page, sent back to fetch the one after it.
     */
    private String cursor;
    private boolean hasMore;
    private boolean loading;

    public CityRankingPresenter(CityRankingApi api) {
        this.api = api;
    }

    public void attachView(CityRankingView view) {
        this.view = view;
    }

    /**
     * This restarts from the first page for the given car. Unlike loadMore, it does not check the
     * loading flag.
     */
    public void loadRanking(String carId) {
        this.carId = carId;
        load(true);
    }

    public void loadMore() {
        if (loading) {
            return;
        }
        if (hasMore) {
            load(false);
        } else {
            // With nothing left, the footer shows the no-more text instead of sending a request.
            view.setFooterNoMore("没有更多了");
        }
    }

    private void load(final boolean first) {
        loading = true;
        // The first page always asks with a null cursor, so any cursor left from an earlier car is
        // ignored.
        final String from = first ? null : cursor;
        AsyncApiExecutor.execute(new AsyncApiRequest<PagingResponse<CarInfo>>() {
            @Override
            public PagingResponse<CarInfo> request() throws Exception {
                return api.getRanking(carId, from);
            }

            @Override
            public void onApiSuccess(PagingResponse<CarInfo> page) {
                loading = false;
                cursor = page.getCursor();
                hasMore = page.isHasMore();
                List<CarInfo> cars = page.getList();
                if (first) {
                    // The first page replaces the list from index 0. For example, 20 cars give
                    // showRanking(0, 20, cars).
                    view.showRanking(0, cars.size(), cars);
                } else {
                    view.appendCars(cars);
                }
                view.updateFooterHasMore(hasMore);
            }

            @Override
            public void onApiFailure(Exception e) {
                loading = false;
                // This uses -1 when the failure carries no server code.
                int code = e instanceof ApiException ? ((ApiException) e).getErrorCode() : -1;
                // A failed later page only marks the footer, so the rows already shown stay. A
                // failed first page goes to the whole screen, split by whether the server gave a
                // code.
                if (!first) {
                    view.setFooterError(code, e.getMessage());
                } else if (e instanceof ApiException) {
                    view.onRankingError(code, e.getMessage());
                } else {
                    view.onRankingNetError(e.getMessage());
                }
            }
        });
    }
}
