/*
 * Serializable data holder for one article as the article-detail API returns it, with a getter and
 * setter per field and no logic of its own.
 */
package cn.callalin.android.qichetoutiao.lib.entity;

import java.io.Serializable;

/**
 * An article as the article server gives it. mediaContent holds its videos as JSON.
 */
public class ArticleEntity implements Serializable {
    /**
     * Passed to the activity's playVideos by the play button in NewsDetailView.
     */
    private long articleId;
    private long categoryId;
    /**
     * Shown in the detail header and used unchanged as the share title.
     */
    private String title;
    private String source;
    /**
     * HTML body that NewsDetailView loads into its web view as text/html in UTF-8.
     */
    private String content;
    /**
     * Used as the base URL for that HTML, so relative links in the content resolve against it.
     */
    private String shareLink;
    /**
     * Source of the share image; when it is null or empty, ArticleShareHelper returns no share
     * resource.
     */
    private String thumbnail;
    private String authorMcId;
    private int commentCount;
    /**
     * Parsed by fastjson into VideoPlayInfo. Any non-empty value makes the play button visible in
     * NewsDetailView.
     */
    private String mediaContent;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthorMcId() {
        return authorMcId;
    }

    public void setAuthorMcId(String authorMcId) {
        this.authorMcId = authorMcId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }
}
