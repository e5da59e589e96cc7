/*
 * Wraps VideoView so every start reports PLAYING and every release reports RELEASED, and an end
 * either restarts the video or reports COMPLETED. play() first registers the view with
 * VideoManager, which releases any other playing view before this one loads its video.
 */
package cn.callalin.android.video.widgets;

import android.content.Context;
import android.widget.VideoView;

import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.listener.PlayStateListener;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.manager.VideoManager;

/**
 * Android's video view that reports its end and its play state.
 */
public class CallalinVideoView extends VideoView {

    public interface VideoListener {
        void onVideoEnded(CallalinVideoView videoView);

        void onVideoProgress(long currentPosition, long duration);
    }

    private VideoListener videoListener;
    private PlayStateListener playStateListener;
    private boolean loop;

    public CallalinVideoView(Context context) {
        super(context);
        // With loop on, the end restarts the video, which reports PLAYING again; COMPLETED and
        // onVideoEnded then never come.
        setOnCompletionListener(mp -> {
            if (loop) {
                start();
                return;
            }
            notifyState(PlayState.COMPLETED);
            if (videoListener != null) {
                videoListener.onVideoEnded(this);
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void play(VideoEntity video) {
        // Registering before loading stops the previous view first, so two videos never play at
        // once.
        VideoManager.play(this);
        setVideoPath(video.url);
        start();
    }

    @Override
    public void start() {
        super.start();
        notifyState(PlayState.PLAYING);
    }

    public void release() {
        // VideoManager calls this on the old view when another starts, so its listener gets
        // RELEASED at that moment.
        stopPlayback();
        notifyState(PlayState.RELEASED);
    }

    private void notifyState(PlayState state) {
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(state);
        }
    }
}
