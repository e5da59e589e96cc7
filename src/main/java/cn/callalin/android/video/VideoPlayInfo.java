/*
 * Serializable description of an article's videos, handed to a player together with the article,
 * category, title and length numbers.
 */
package cn.callalin.android.video;

import java.io.Serializable;
import java.util.List;

/**
 * What a player is given: the videos of an article and where they belong.
 */
public class VideoPlayInfo implements Serializable {
    public List<VideoEntity> videos;
    public long videoLength;
    public long articleId;
    public long categoryId;
    public String title;
}
