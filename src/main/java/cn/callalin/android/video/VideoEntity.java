/*
 * Serializable holder of one video address, read by CallalinVideoView.play as the path to load.
 */
package cn.callalin.android.video;

import java.io.Serializable;

/**
 * One video of an article.
 */
public class VideoEntity implements Serializable {
    public String url;
}
