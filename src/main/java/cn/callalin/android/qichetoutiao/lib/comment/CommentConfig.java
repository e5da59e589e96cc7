/*
 * Mutable settings shared by comment loading and binding: topic, theme colour, listener, author id
 * and a destroyed flag.
 */
package cn.callalin.android.qichetoutiao.lib.comment;

import cn.callalin.android.comment.common.CommentListener;

/**
 * The comments of one topic (an article) and how they show: the article author's comments are
 * marked, titles take the theme colour.
 */
public class CommentConfig {
    long topic;
    final int themeColor;
    final CommentListener listener;
    String authorId;
    /**
     * volatile so that a destroy() called on one thread is seen by the load callbacks that check
     * it.
     */
    volatile boolean destroyed;

    /**
     * Package-private, so instances come from CommentViewHelper's setup methods.
     */
    CommentConfig(long topic, int themeColor, CommentListener listener) {
        this.topic = topic;
        this.themeColor = themeColor;
        this.listener = listener;
    }

    public void setTopic(long topic) {
        this.topic = topic;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Answers that arrive after this are dropped.
     */
    public void destroy() {
        destroyed = true;
    }
}
