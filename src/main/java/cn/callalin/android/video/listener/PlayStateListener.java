/*
 * Receives each PlayState change from a CallalinVideoView.
 */
package cn.callalin.android.video.listener;

import cn.callalin.android.video.manager.PlayState;

public interface PlayStateListener {
    void onPlayStateChanged(PlayState state);
}
