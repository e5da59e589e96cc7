/*
 * A mutable bean of a comment's author id, author name and text. Every field is null until it is
 * set, and Serializable lets the object go wherever Java serialization is accepted.
 */
package cn.callalin.android.comment.api.data;

import java.io.Serializable;

/**
 * One comment of a comment list.
 */
public class CommentListJsonData implements Serializable {
    private String authorId;
    private String author;
    private String content;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
