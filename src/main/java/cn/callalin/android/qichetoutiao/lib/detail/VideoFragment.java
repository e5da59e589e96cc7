/*
 * Fragment that wraps a CallalinVideoView. newInstance stores the play info and the fullscreen,
 * loop and auto-play flags as arguments. onCreateView builds the view and wires listeners from the
 * hosting activity, and onViewCreated applies fullscreen and may start the first video. Fullscreen
 * changes go to a DetailHost activity, and the fragment leaves fullscreen when its view is
 * destroyed or back is pressed.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.video.VideoPlayInfo;
import cn.callalin.android.video.listener.PlayStateListener;
import cn.callalin.android.video.widgets.CallalinVideoView;

/**
 * Plays the first video of an article over the detail. Its host hears the video's end and
 * progress; the play state goes to the given listener, else to the host.
 */
public class VideoFragment extends Fragment {
    /**
     * Kept only on the instance, not in the arguments, so a fragment the system recreates loses it
     * and falls back to the activity.
     */
    private PlayStateListener playStateListener;
    private CallalinVideoView videoView;
    /**
     * Holds the last value given to setFullscreen, so the host hears only real changes.
     */
    private boolean fullscreen;

    public static VideoFragment newInstance(VideoPlayInfo playInfo, boolean fullscreen, boolean loop,
                                            boolean autoPlay, PlayStateListener playStateListener) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("play_info", playInfo);
        args.putBoolean("fullscreen", fullscreen);
        args.putBoolean("loop", loop);
        args.putBoolean("auto_play", autoPlay);
        fragment.setArguments(args);
        fragment.playStateListener = playStateListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new CallalinVideoView(getContext());
        videoView.setLoop(getArguments().getBoolean("loop"));
        // getPlayInfo reads the arguments, so the fragment must come from newInstance, or
        // getArguments is null here.
        videoView.setContentDescription(getPlayInfo().title);
        if (getActivity() instanceof CallalinVideoView.VideoListener) {
            videoView.setVideoListener((CallalinVideoView.VideoListener) getActivity());
        }
        // A listener given to newInstance wins. The activity is used only when none was given and
        // it implements PlayStateListener.
        if (playStateListener == null && getActivity() instanceof PlayStateListener) {
            playStateListener = (PlayStateListener) getActivity();
        }
        videoView.setPlayStateListener(playStateListener);
        return videoView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        VideoPlayInfo playInfo = getPlayInfo();
        // If fullscreen was requested, setFullscreen reports true to the host at once.
        setFullscreen(getArguments().getBoolean("fullscreen"));
        // Only the first video is played; with auto_play off or no videos the view stays idle.
        if (getArguments().getBoolean("auto_play") && CollectionUtils.isNotEmpty(playInfo.videos)) {
            videoView.play(playInfo.videos.get(0));
        }
    }

    @Override
    public void onDestroyView() {
        // If fullscreen was on, this tells the host it has ended before the view goes away.
        setFullscreen(false);
        super.onDestroyView();
    }

    /**
     * Back leaves fullscreen first; otherwise the host handles it.
     */
    public boolean handleBackPressed() {
        if (fullscreen) {
            setFullscreen(false);
            return true;
        }
        return false;
    }

    private void setFullscreen(boolean enable) {
        // The host hears only of a change, and only if the activity implements DetailHost, but the
        // field is updated in every case; for example, calling with true twice reports once.
        if (fullscreen != enable && getActivity() instanceof DetailHost) {
            ((DetailHost) getActivity()).onFullscreenChanged(enable);
        }
        fullscreen = enable;
    }

    private VideoPlayInfo getPlayInfo() {
        return (VideoPlayInfo) getArguments().getSerializable("play_info");
    }
}
