/*
 * Callbacks through which a comment load reports, each tagged with the DataType it concerns.
 */
package cn.callalin.android.comment.common;

/**
 * Told how the comments of a topic load; count is the topic's whole comment count.
 */
public interface CommentListener {
    void onLoading(DataType dataType);

    void onLoaded(DataType dataType, int count);

    void onLoadFail(DataType dataType, Exception exception);
}
