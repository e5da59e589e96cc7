/*
 * Gives callers that close an article a static destroy hook, which holds nothing and does nothing.
 */
package cn.callalin.android.qichetoutiao.lib.photo;

/**
 * The photo viewer of the articles lets go of what it keeps when the article closes. No viewer
 * opens in this app, so there is nothing kept.
 */
public class PhotoActivity {

    public static void destroy() {
    }
}
