/*
 * Wraps the list of FeedBean items under one topic; the list stays null until setList replaces it
 * whole, with no copying or checks.
 */
package com.yixia.bean.topic;

import com.yixia.bean.feed.base.FeedBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc 话题下所有视频列表
 *
 */

public class TopicBean implements Serializable {
    private List<FeedBean> list;

    public List<FeedBean> getList() {
        return list;
    }

    public void setList(List<FeedBean> list) {
        this.list = list;
    }

}
