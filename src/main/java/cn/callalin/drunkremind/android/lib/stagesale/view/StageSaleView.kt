/*
 * These are the callbacks from StageSalePresenter. The first page arrives in onCarListLoaded, as
 * null when empty, and later pages in onMoreCarListLoaded. Errors split by page and by whether the
 * server gave a code.
 */
package cn.callalin.drunkremind.android.lib.stagesale.view

import cn.callalin.drunkremind.android.model.CarInfo

interface StageSaleView {
    fun onCarListLoaded(list: List<CarInfo>?)

    fun onMoreCarListLoaded(list: List<CarInfo>?)

    fun onHasMoreChanged(more: Boolean)

    fun onLoadError(errorCode: Int, msg: String?)

    fun onNetError(error: String?)

    fun onLoadMoreError(errorCode: Int, msg: String?)

    fun onLoadMoreNetError(error: String?)
}
