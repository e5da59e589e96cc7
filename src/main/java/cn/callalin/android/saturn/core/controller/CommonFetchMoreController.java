/*
 * Drives a paged list shown in a pull-to-refresh ListView with a tips view and a "more" footer.
 * The owner calls bindViews, then initView, which builds the subclass adapter and a
 * FetchMoreHelper that calls onFetchMore; loadData starts the first page. loadData and onFetchMore
 * hand work to CallalinConfig.execute while the loading flag blocks a second fetch. Results,
 * errors and toasts come back through runnables posted to the UI thread. Subclasses supply the
 * adapter, requestData, cache key format, tips text and saved state.
 */
package cn.callalin.android.saturn.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.paging.PagingResponse;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.base.adapter.DataListAdapter;
import cn.callalin.android.saturn.core.fragment.CommonFetchMoreFragment;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.core.ui.LoadingTipsView;
import cn.callalin.android.saturn.core.ui.SaturnPullToRefreshListView;
import cn.callalin.android.saturn.core.utils.ExceptionUtils;
import cn.callalin.android.saturn.core.utils.FetchMoreHelper;

import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CommonFetchMoreController<T, V extends View> implements FetchMoreHelper.OnFetchMoreListener, Controller {
    protected Context context;
    // UI
    protected SaturnPullToRefreshListView listView;
    protected LoadingTipsView loadingDataTipsView;
    protected FetchMoreHelper dataHelper;

    public interface ControllerCallback<T, V extends View> {
        void accept(CommonFetchMoreController<T, V> controller);
    }

    // DATA
    private CommonFetchMoreFragment fragment;
    /**
     * Paging position copied into each request by buildRequest; null asks for the first page.
     */
    protected String cursor;
    protected DataListAdapter<T, V> adapter;
    protected MoreView moreView ;
    boolean tipVisible = true;
    ControllerCallback<T, V> fetchCallback;
    /**
     * Set by loadData and onFetchMore; while true, both return without starting another fetch.
     */
    boolean loading;
    private boolean moreEnabled = true;
    /**
     * Counts startRefresh calls not yet matched by finishRefresh, so the indicator stops only
     * after the last one.
     */
    private AtomicInteger refreshCount = new AtomicInteger(0);
    private boolean refreshDisabled;

    /**
     * Must run before initView, updateTips and getLoadingDialog, which use listView, context and
     * the tips view.
     */
    public void bindViews(Context context, SaturnPullToRefreshListView listView, LoadingTipsView loadingDataTipsView) {
        this.context = context;
        this.listView = listView;
        this.listView.setShowIndicator(false);
        this.loadingDataTipsView = loadingDataTipsView;
        if (refreshDisabled) {
            disableRefresh();
        }
    }

    protected abstract DataListAdapter<T, V> createAdapter(ListView listView);

    public DataListAdapter<T, V> getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return context;
    }

    public SaturnPullToRefreshListView getListView() {
        return listView;
    }

    /**
     * Created on first call, linked back to this controller, and reused afterwards.
     */
    public CommonFetchMoreFragment getFragment() {
        if (fragment != null) {
            return fragment;
        }
        fragment = new CommonFetchMoreFragment();
        fragment.setController(this);
        return fragment;
    }

    public void initView() {
        moreView = new MoreView(getContext());
        adapter = createAdapter(listView.getRefreshableView());
        dataHelper = new FetchMoreHelper(listView.getRefreshableView(), adapter, moreView, this);
        PullToRefreshBase.OnRefreshListener<ListView> listener = getRefreshListener();
        // Pull-down is enabled only when a subclass returns a listener and refresh was not
        // disabled; the listener is wrapped in RefreshListenerWrapper.
        if (listener != null && !refreshDisabled) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(new RefreshListenerWrapper(this, listener));
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        listView.setAdapter(adapter);
    }

    public boolean isMoreEnabled() {
        return moreEnabled;
    }

    protected void postDataLoaded(final List<T> dataList) {
        // Callers may be on a worker thread; the list reaches the adapter through
        // DataLoadedRunnable on the UI thread.
        cn.callalin.android.core.utils.UiThreadUtils.post(new DataLoadedRunnable(this, dataList));
    }


    protected String buildCacheKey(cn.callalin.android.core.api.paging.PagingRequest request, List<T> dataList, String tag) {
        return formatCacheKey(dataList, tag);
    }

    protected boolean handleCustomData(cn.callalin.android.core.api.paging.PagingRequest request, FetchMoreHelper helper, PagingResponse<T> response) {
        return false;
    }

    /**
     * Clears and refills the adapter's own list, while appendData only adds; both notify the
     * adapter, so they belong on the UI thread.
     */
    protected void replaceData(cn.callalin.android.core.api.paging.PagingRequest request, List<T> dataList) {
        adapter.getDataList().clear();
        adapter.getDataList().addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    protected void appendData(cn.callalin.android.core.api.paging.PagingRequest request, List<T> dataList) {
        adapter.getDataList().addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    protected void beforeFetch() {

    }

    protected abstract PagingResponse<T> requestData(cn.callalin.android.core.api.paging.PagingRequest request) throws Exception;
    protected abstract String formatCacheKey(List<T> dataList, String tag);

    @Override
    public void onFetchMore() {
        if (loading) {
            return;
        }
        loading = true;
        CallalinConfig.execute(new FetchMoreRunnable(this));
    }

    protected void onAfterLoad() {

    }

    public void finishRefresh() {
        cn.callalin.android.core.utils.LogUtils.w("saturn-pull-to-refresh", "setRefreshComplete");
        refreshCount.addAndGet(-1);
        // Example: two startRefresh calls then one finishRefresh leave 1 and the indicator keeps
        // spinning; the second brings it to 0 and stops it. Extra calls are clamped at 0.
        if (refreshCount.get() <= 0) {
            refreshCount.set(0);
            listView.onRefreshComplete();
            cn.callalin.android.core.utils.LogUtils.w("saturn-pull-to-refresh", "real stop");
        }
    }

    public void onReset() {
        // for override
    }

    public void onRefreshComplete() {
    }

    public void releaseAdapter() {
        if (this.getAdapter() != null) {
            this.getAdapter().release();
        }
    }

    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle ret = toBundle();
        if (ret != null) {
            bundle.putAll(ret);
        }
        // Added after the subclass bundle, so this key overrides any same key from toBundle.
        bundle.putString("__controller_class_name__", this.getClass().getName());
        return bundle;
    }

    protected abstract Bundle toBundle();

    public void restoreState(Bundle bundle) throws InternalException {
    }

    public void startRefresh() {
        cn.callalin.android.core.utils.LogUtils.w("saturn-pull-to-refresh", "startRefresh");
        if (!listView.isRefreshing()) {
            if (!refreshDisabled) {
                listView.setRefreshing();
                cn.callalin.android.core.utils.LogUtils.w("saturn-pull-to-refresh", "startRefresh real refresh");
            }
        }
        // The count rises even when no indicator is started (already refreshing or disabled), so
        // each startRefresh still needs a matching finishRefresh.
        refreshCount.addAndGet(1);
    }

    public void disableRefresh() {
        // The list is null if this runs before bindViews; the flag makes bindViews and initView
        // apply it later.
        if (this.getListView() != null) {
            this.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
        }
        this.refreshDisabled = true;
    }

    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        // Clearing the cursor makes buildRequest ask for the first page; beforeFetch runs on the
        // calling thread before the work is queued.
        cursor = null;
        startRefresh();

        cursor = null;
        beforeFetch();
        CallalinConfig.execute(new LoadDataRunnable(this));
    }

    protected PullToRefreshBase.OnRefreshListener<ListView> getRefreshListener() {
        return null;
    }

    @NonNull
    public cn.callalin.android.core.api.paging.PagingRequest buildRequest() {
        cn.callalin.android.core.api.paging.PagingRequest request = new cn.callalin.android.core.api.paging.PagingRequest();
        request.setCursor(cursor);
        return request;
    }

    protected abstract String getLoadingTipsText();

    protected int getEmptyTipsType() {
        return 0;
    }

    public void updateTips() {
        // When tipVisible is false the tips view is hidden; otherwise it shows the subclass text
        // with the empty-tips type, 0 by default.
        if (!tipVisible) {
            loadingDataTipsView.hide();
        } else {
            loadingDataTipsView.showTips(getLoadingTipsText(), getEmptyTipsType());
        }
    }

    final void bindRetryListener() {
        loadingDataTipsView.setOnClickRetryListener(new RetryClickListener(this));
    }

    protected void showErrorTip(final Exception e) {
        // The message is worked out on the calling thread; only its display is posted to the UI
        // thread.
        final String tip = ExceptionUtils.getErrorMessage(e);
        cn.callalin.android.core.utils.UiThreadUtils.post(new ErrorTipRunnable(this, tip));
    }

    protected void showExceptionTip(final Exception e) {
        final String tip = ExceptionUtils.getErrorMessage(e);
        cn.callalin.android.core.utils.UiThreadUtils.post(new ExceptionTipRunnable(this, tip));
    }

    protected void showToast(final String tip) {
        cn.callalin.android.core.utils.UiThreadUtils.post(new ToastRunnable(this, tip));
    }

    private LoadingDialog loadingDialog;
    /**
     * Created on first use with the bound context.
     */
    protected LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    public int getBackgroundColor() {
        return 0;
    }

    public static class MoreView extends FrameLayout {

        private View moreProgress;
        private TextView loadingText;

        public MoreView(Context context) {
            super(context);
            init();
        }

        private void init() {
            // Inflates the footer layout into this FrameLayout and keeps its progress view and
            // text for showLoading.
            inflate(getContext(), R.layout.saturn__listview_foot_view, this);
            moreProgress = findViewById(R.id.moreProgress);
            loadingText = findViewById(R.id.loading_text);
        }

        public void showLoading() {
            moreProgress.setVisibility(VISIBLE);
            loadingText.setText("正在加载...");
        }

    }

}
