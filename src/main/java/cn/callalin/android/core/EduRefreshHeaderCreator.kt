/*
 * Gives SmartRefreshLayout the stock classic header as its default pull-to-refresh view.
 */
package cn.callalin.android.core

import android.content.Context

import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

/**
 * The app's default pull-to-refresh header.
 */
object EduRefreshHeaderCreator : DefaultRefreshHeaderCreator {
    /**
     * A new header is built for each layout, using the context that is passed in.
     */
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader = ClassicsHeader(context)
}
