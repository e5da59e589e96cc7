/*
 * Interface through which detail-screen parts such as NewsDetailView and VideoFragment query share
 * data, comment count and joke mode, and report fullscreen changes.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import cn.callalin.android.share.callalin_share_sdk.resource.ShareResource;

/**
 * What the parts of the detail screen ask of the screen that hosts them.
 */
public interface DetailHost {
    int getCommentCount();

    boolean isJokeMode();

    ShareResource<String> getShareResource();

    String getShareTitle();

    String getShareImageUrl();

    boolean shouldHideShareBar();

    void incrementJokeViewCount();

    /**
     * Whether the comment button moves to the comments of this page.
     */
    boolean commentInCurrentPage();

    /**
     * Whether the page's links are kept from loading.
     */
    boolean doInterception();

    /**
     * VideoFragment calls this only when its fullscreen state actually changes, including a switch
     * back to false when its view is destroyed.
     */
    void onFullscreenChanged(boolean enable);
}
