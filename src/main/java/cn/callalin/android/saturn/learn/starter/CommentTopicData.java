package cn.callalin.android.saturn.learn.starter;

/**
 * The topic whose comments a CommentDataFetcher fetches.
 */
public class CommentTopicData {
}
