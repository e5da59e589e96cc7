/*
 * MultiType binders for the three kinds of news list rows. They share one plain view holder that
 * keeps only the inflated view. Each binder inflates its own layout and fills it from its model
 * when the adapter binds a row.
 */
package cn.callalin.android.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.callalin.android.core.common.CommonArticleModel
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity

import com.example.newslib.R

import me.drakeet.multitype.ItemViewBinder

/**
 * The rows of the news lists.
 */
class NewsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class FireHeaderViewBinder : ItemViewBinder<FireHeaderModel, NewsItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        NewsItemViewHolder(inflater.inflate(R.layout.edu__item_fire_header, parent, false))

    /**
     * The fire header layout is static, so binding has nothing to fill.
     */
    override fun onBindViewHolder(holder: NewsItemViewHolder, item: FireHeaderModel) {
    }
}

class CommonTitleViewBinder : ItemViewBinder<CommonTitleModel, NewsItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        NewsItemViewHolder(inflater.inflate(R.layout.edu__item_common_title, parent, false))

    /**
     * The layout's root view must itself be a TextView, or this cast fails at bind time.
     */
    override fun onBindViewHolder(holder: NewsItemViewHolder, item: CommonTitleModel) {
        (holder.itemView as TextView).text = item.title
    }
}

class CommonArticleViewBinder : ItemViewBinder<CommonArticleModel, NewsItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        NewsItemViewHolder(inflater.inflate(R.layout.edu__item_common_article, parent, false))

    override fun onBindViewHolder(holder: NewsItemViewHolder, item: CommonArticleModel) {
        holder.itemView.findViewById<TextView>(R.id.edu__article_title).text = item.article.title
        holder.itemView.findViewById<TextView>(R.id.edu__article_source).text = item.article.source
        // The click listener is set again on every bind, so a recycled row always opens the
        // article it now shows.
        holder.itemView.setOnClickListener { NewsDetailsActivity.launch(item.article.articleId) }
    }
}
