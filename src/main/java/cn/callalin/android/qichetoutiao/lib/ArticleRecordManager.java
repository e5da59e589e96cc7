/*
 * Stores a comment count per article id in KeyValueStore, under the key prefix followed by the id,
 * so article 42 uses toutiao__article_comment_count_42.
 */
package cn.callalin.android.qichetoutiao.lib;

/**
 * What is kept of each article that was read: its comment count.
 */
public class ArticleRecordManager {
    private static final ArticleRecordManager INSTANCE = new ArticleRecordManager();
    private static final String KEY_COMMENT_COUNT = "toutiao__article_comment_count_";

    public static ArticleRecordManager getInstance() {
        return INSTANCE;
    }

    public void saveCommentCount(long articleId, int commentCount) {
        KeyValueStore.putInt(KEY_COMMENT_COUNT + articleId, commentCount);
    }

    public void resetArticle(long articleId) {
        // SharedPreferences treats putString with null as a removal, so this deletes the stored
        // count.
        KeyValueStore.putValue(KEY_COMMENT_COUNT + articleId, null);
    }
}
