/*
 * Holds a page of FeedBean items together with a total and an impression_id. The fields are
 * public, so callers can read or write them directly as well as through the accessors.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelevantFeed implements Serializable {
    public List<FeedBean> list;
    public int total;
    public String impression_id;

    /**
     * Starting with an empty list means getList returns non-null on a fresh object, although
     * setList can still replace the list with null.
     */
    public RelevantFeed() {
        list = new ArrayList<>();
    }

    public List<FeedBean> getList() {
        return list;
    }

    public void setList(List<FeedBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }
}
