/*
 * Keeps one shared instance whose stop releases the video player through VideoManager, so callers
 * end news playback without holding that manager.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import cn.callalin.android.video.manager.VideoManager;

/**
 * Playback of the news videos, which run through VideoManager.
 */
public class NewsPlaybackManager {
    private static final NewsPlaybackManager INSTANCE = new NewsPlaybackManager();

    public static NewsPlaybackManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        VideoManager.release();
    }
}
