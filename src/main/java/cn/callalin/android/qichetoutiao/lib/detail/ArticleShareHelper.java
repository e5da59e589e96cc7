/*
 * Static helpers that derive share and playback data from an article. The share image comes from
 * the thumbnail and the share title from the title. A VideoPlayInfo is parsed with fastjson from
 * the media JSON.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;
import cn.callalin.android.share.callalin_share_sdk.resource.ShareResource;
import cn.callalin.android.video.VideoPlayInfo;

/**
 * What an article shares (its title, its thumbnail as the share image) and plays.
 */
class ArticleShareHelper {

    static ShareResource<String> buildShareResource(ArticleEntity article) {
        // With no article or no thumbnail the caller gets null rather than a resource with an
        // empty URL.
        if (article == null || StringUtils.isEmpty(article.getThumbnail())) {
            return null;
        }
        return new ShareResource<>(ResourceType.URL, article.getThumbnail());
    }

    static String buildShareTitle(ArticleEntity article) {
        return article.getTitle();
    }

    /**
     * mediaContent is {"videos": [{"url": ...}], "videoLength": ...}; null without a video.
     */
    static VideoPlayInfo parseVideoPlayInfo(String mediaContent, String title) {
        // Any parse failure is caught and returned as null, as is a parsed result without videos,
        // so callers only need to check for null.
        try {
            VideoPlayInfo playInfo = JSON.parseObject(mediaContent, VideoPlayInfo.class);
            if (playInfo == null || CollectionUtils.isEmpty(playInfo.videos)) {
                return null;
            }
            // The title is not part of the JSON, so it is copied from the argument onto the parsed
            // object.
            playInfo.title = title;
            return playInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
