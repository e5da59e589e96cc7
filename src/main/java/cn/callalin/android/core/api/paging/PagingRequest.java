/*
 * A mutable holder of the cursor to send. A new instance starts with null, which asks for the
 * first page.
 */
package cn.callalin.android.core.api.paging;

/**
 * Asks for one page. A null cursor asks for the first page.
 */
public class PagingRequest {
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
