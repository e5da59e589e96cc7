/*
 * Serializable wrapper around one ArticleEntity; serializing succeeds only if that entity is
 * serializable too.
 */
package cn.callalin.android.core.common

import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity

import java.io.Serializable

class CommonArticleModel(val article: ArticleEntity) : Serializable
