package cn.callalin.android.qichetoutiao.lib.comment;

import cn.callalin.android.comment.common.CommentListener;

/**
 * The comments of one topic (an article) and how they show: the article author's comments are
 * marked, titles take the theme colour.
 */
public class CommentConfig {
    private long topic;
    private final int themeColor;
    private final CommentListener listener;
    private String authorId;
    private volatile boolean destroyed;

    CommentConfig(long topic, int themeColor, CommentListener listener) {
        this.topic = topic;
        this.themeColor = themeColor;
        this.listener = listener;
    }

    public long getTopic() {
        return topic;
    }

    public void setTopic(long topic) {
        this.topic = topic;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public CommentListener getListener() {
        return listener;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
