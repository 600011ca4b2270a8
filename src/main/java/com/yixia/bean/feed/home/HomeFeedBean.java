/*
 * Serializable page of FeedBean entries with an int total and an impression_id. Each is reached
 * through its own plain getter and setter.
 */
package com.yixia.bean.feed.home;

import com.yixia.bean.feed.base.FeedBean;

import java.io.Serializable;
import java.util.List;

public class HomeFeedBean implements Serializable {

    /**
     * An int here, unlike the string totals in the discovery and near page beans. It reads 0 until
     * setTotal runs.
     */
    private int total;
    private String impression_id;
    private List<FeedBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null until setList has been called.
     */
    public List<FeedBean> getList() {
        return list;
    }

    public void setList(List<FeedBean> list) {
        this.list = list;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }
}
