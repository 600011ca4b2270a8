/*
 * One page of a cursor-paged list as Gson decodes it: the items plus the cursor, limit, total,
 * count and a flag for whether more pages follow. The class only carries the values and does not
 * check them against each other.
 */
package model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PageResult<T> {
    /**
     * This is a long, unlike the int counters, so cursor values beyond the int range still fit.
     */
    @SerializedName("cursor")
    public long cursor;
    @SerializedName("limit")
    public int limit;
    @SerializedName("total")
    public int total;
    @SerializedName("count")
    public int count;
    /**
     * Its getter is isHasMore, which follows bean naming for a boolean field called hasMore.
     */
    @SerializedName("hasMore")
    public boolean hasMore;
    @SerializedName("list")
    public List<T> list;

    public int getCount() {
        return count;
    }

    public long getCursor() {
        return cursor;
    }

    public int getLimit() {
        return limit;
    }

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
