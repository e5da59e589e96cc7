/*
 * This loads stage-sale cars for a set of filters and pages on with the server's cursor.
 * loadCarList stores the filters in a closure over the cursor, so loadMore replays them with the
 * saved cursor. Each new list bumps a generation counter. Callbacks compare it with the value they
 * captured and drop themselves when stale, without touching loading or the cursor. An empty first
 * page is passed to the view as null.
 */
package cn.callalin.drunkremind.android.lib.stagesale.presenter

import cn.callalin.android.core.api.async.AsyncApiExecutor
import cn.callalin.android.core.api.async.AsyncApiRequest
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.paging.PagingResponse
import cn.callalin.drunkremind.android.lib.data.repository.StageSaleRepository
import cn.callalin.drunkremind.android.lib.stagesale.view.StageSaleView
import cn.callalin.drunkremind.android.model.CarInfo

/**
 * Loads the stage-sale cars for the current filters and pages on; an empty first page is handed
 * on as null. A new list drops the answers still due for the old one, and one request runs at a time.
 */
class StageSalePresenter(private val repository: StageSaleRepository) {
    private var view: StageSaleView? = null
    /**
     * The default query returns an empty response. loadMore cannot reach it before loadCarList,
     * because hasMore starts false.
     */
    private var query: (String?) -> PagingResponse<CarInfo> = { PagingResponse() }
    private var cursor: String? = null
    private var hasMore = false
    private var loading = false
    private var generation = 0

    fun attachView(view: StageSaleView) {
        this.view = view
    }

    fun loadCarList(brandId: Long, serialId: Long, from: Int, to: Int, sort: Int, cityCode: String?) {
        // Each call replaces the closure, so every later page uses these filters.
        query = { cursor -> repository.getCarList(brandId, serialId, from, to, sort, cityCode, cursor) }
        load(true)
    }

    fun loadMore() {
        // Unlike loadCarList, this is guarded: it does nothing while a request runs or when the
        // last page said there is no more.
        if (!loading && hasMore) {
            load(false)
        }
    }

    private fun load(first: Boolean) {
        if (first) {
            // For example, list A is sent with generation 1, then the filters change and the
            // counter becomes 2. A's reply sees 1 ≠ 2 and returns, so it cannot overwrite list B.
            generation++
        }
        val current = generation
        // The query and cursor are captured now, so the background request is not affected if they
        // change before it runs.
        val request = query
        val from = if (first) null else cursor
        loading = true
        AsyncApiExecutor.execute(object : AsyncApiRequest<PagingResponse<CarInfo>> {
            override fun request(): PagingResponse<CarInfo> = request(from)

            override fun onApiSuccess(data: PagingResponse<CarInfo>) {
                if (current != generation) return
                loading = false
                cursor = data.cursor
                hasMore = data.isHasMore
                // An empty first page becomes null, and a null list stays null. Later pages pass
                // the list unchanged.
                if (first) view?.onCarListLoaded(data.list?.takeIf { it.isNotEmpty() }) else view?.onMoreCarListLoaded(data.list)
                view?.onHasMoreChanged(hasMore)
            }

            override fun onApiFailure(e: Exception) {
                if (current != generation) return
                loading = false
                // This is null for anything other than ApiException, which is what routes a
                // failure to the network-error callbacks.
                val code = (e as? ApiException)?.errorCode
                when {
                    first && code != null -> view?.onLoadError(code, e.message)
                    first -> view?.onNetError(e.message)
                    code != null -> view?.onLoadMoreError(code, e.message)
                    else -> view?.onLoadMoreNetError(e.message)
                }
            }
        })
    }
}
