/*
 * A single call that turns a CommentTopicData into bytes; any Throwable may propagate.
 */
package cn.callalin.android.saturn.sdk.config;

import cn.callalin.android.saturn.learn.starter.CommentTopicData;

public interface CommentDataFetcher {
    byte[] fetch(CommentTopicData commentTopicData) throws Throwable;
}
