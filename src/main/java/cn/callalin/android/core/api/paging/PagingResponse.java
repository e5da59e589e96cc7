/*
 * Filled by ApiResponse.getPagingData. A new instance has a null list and cursor and hasMore
 * false, which is also what an answer without data leaves.
 */
package cn.callalin.android.core.api.paging;

import java.util.List;

/**
 * One page of items, with the cursor that asks for the next page.
 */
public class PagingResponse<T> {
    private List<T> list;
    private String cursor;
    private boolean hasMore;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
