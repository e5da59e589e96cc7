/*
 * Gives SmartRefreshLayout the stock classic footer as its default load-more view.
 */
package cn.callalin.android.core

import android.content.Context

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

/**
 * The app's default load-more footer.
 */
object EduRefreshFooterCreator : DefaultRefreshFooterCreator {
    /**
     * A new footer is built for each layout, using the context that is passed in.
     */
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter = ClassicsFooter(context)
}
