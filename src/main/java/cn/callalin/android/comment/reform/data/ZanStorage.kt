/*
 * Declares storage of a boolean zan state per user, place token, topic and dianpingId; isZan reads
 * it and setZan writes it.
 */
package cn.callalin.android.comment.reform.data

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal interface ZanStorage {
    fun isZan(userId: String, placeToken: String, topic: String, dianpingId: String): Boolean
    fun setZan(
        userId: String,
        zan: Boolean,
        placeToken: String,
        topic: String,
        dianpingId: String
    ): Boolean
}
