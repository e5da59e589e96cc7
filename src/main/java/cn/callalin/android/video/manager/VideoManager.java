/*
 * Holds the single video view allowed to play, in a static field. Starting another view releases
 * the previous one, and release() stops the current one and clears it.
 */
package cn.callalin.android.video.manager;

import cn.callalin.android.video.widgets.CallalinVideoView;

/**
 * Keeps the one video view that plays; a new one releases the last.
 */
public class VideoManager {
    private static CallalinVideoView current;

    public static void play(CallalinVideoView videoView) {
        // Playing the same view again keeps it running instead of releasing it.
        if (current != null && current != videoView) {
            current.release();
        }
        current = videoView;
    }

    public static void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
