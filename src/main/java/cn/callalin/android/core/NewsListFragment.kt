/*
 * Builds the three tabs of the main screen on one base fragment, which loads a single article
 * category into a RecyclerView. initViews sets up the MultiType adapter and sends the list request
 * through AsyncApiExecutor. The answer comes back to showArticles, which puts the tab's header
 * rows first and the articles after them. No cursor is sent, so each tab shows only the first
 * page.
 */
package cn.callalin.android.core

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.callalin.android.core.api.CallalinApi
import cn.callalin.android.core.api.async.AsyncApiExecutor
import cn.callalin.android.core.api.async.AsyncApiRequest
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.common.CommonArticleModel
import cn.callalin.android.core.utils.UiUtils
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity

import com.example.newslib.R

import common.ui.framework.view.fragment.base.AsyncFragment

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The list that the tabs share: the first page of one article category from the article server,
 * under the tab's own header rows.
 */
abstract class NewsListFragment(private val categoryId: Long) : AsyncFragment() {

    private var adapter = MultiTypeAdapter()

    override fun getLayoutResId(): Int = R.layout.edu__fragment_news_list

    /** Rows shown above the articles. */
    protected open fun headerModels(): List<Any> = emptyList()

    override fun initViews(containerView: View, savedInstanceState: Bundle?) {
        // A fresh adapter is made each time the views are created, so a rebuilt view never shows
        // the rows of an earlier one.
        adapter = MultiTypeAdapter()
        adapter.register(FireHeaderModel::class.java, FireHeaderViewBinder())
        adapter.register(CommonTitleModel::class.java, CommonTitleViewBinder())
        adapter.register(CommonArticleModel::class.java, CommonArticleViewBinder())
        val list = containerView.findViewById<RecyclerView>(R.id.edu__news_list)
        list.layoutManager = LinearLayoutManager(containerView.context)
        list.adapter = adapter
        AsyncApiExecutor.execute(object : AsyncApiRequest<List<ArticleEntity>> {
            // Runs on a background thread. A page without an itemList gives an empty list instead
            // of null.
            override fun request(): List<ArticleEntity> =
                CallalinApi.get("/api/open/article/list.htm", mapOf("categoryId" to categoryId.toString()))
                    .getPagingData(ArticleEntity::class.java).list ?: emptyList()

            // A tab that was left before its answer came is no longer attached, and shows nothing.
            override fun onApiSuccess(data: List<ArticleEntity>) {
                if (isAdded) showArticles(data)
            }

            override fun onApiFailure(e: Exception) {
                // A network failure shows the app's fixed error string. A server error shows the
                // exception's message, which is the envelope's message.
                if (isAdded) UiUtils.showToast(if (e is HttpException) getString(R.string.edu__net_error) else e.message)
            }
        })
    }

    private fun showArticles(articles: List<ArticleEntity>) {
        // Header rows come first, then one CommonArticleModel per article. headerModels is called
        // only after the isAdded check, which a subclass that calls getString there relies on.
        val items = Items(headerModels())
        articles.mapTo(items) { CommonArticleModel(it) }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}

/**
 * Asks for category 1 and puts a fire header and a hot title above its articles.
 */
class FirstTabFragment : NewsListFragment(1) {
    override fun getStatName(): String = "资讯"

    override fun headerModels(): List<Any> = listOf(FireHeaderModel(), CommonTitleModel(getString(R.string.edu__hot_title)))
}

class SecondTabFragment : NewsListFragment(2) {
    override fun getStatName(): String = "用车"
}

class ThirdTabFragment : NewsListFragment(3) {
    override fun getStatName(): String = "段子"
}
