/*
 * The states a CallalinVideoView reports: started, finished without looping, or stopped.
 */
package cn.callalin.android.video.manager;

public enum PlayState {
    PLAYING,
    COMPLETED,
    RELEASED
}
