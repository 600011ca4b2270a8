/*
 * Holds one map-topic page: a topic header, a hot list and a main list of FeedBean items, plus a
 * total count, all set and read through plain accessors with no null checks.
 */
package com.yixia.bean.topic;

import com.yixia.bean.feed.base.FeedBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc 地图话题 列表
 *
 */

public class MapTopicBean implements Serializable {
    private int total;
    private List<FeedBean> hot;
    private List<FeedBean> list;
    private MapTopicHeaderBean topic;


    public int getTotla() {
        return total;
    }

    public void setTotla(int total) {
        this.total = total;
    }

    public MapTopicHeaderBean getTopic() {
        return topic;
    }

    public void setTopic(MapTopicHeaderBean topic) {
        this.topic = topic;
    }

    /**
     * getHot_list and setHot_list read and write the field named hot, so the one list is reached
     * under two names.
     */
    public List<FeedBean> getHot_list() {
        return hot;
    }

    public void setHot_list(List<FeedBean> hot_list) {
        this.hot = hot_list;
    }

    public List<FeedBean> getList() {
        return list;
    }

    public void setList(List<FeedBean> list) {
        this.list = list;
    }
}
