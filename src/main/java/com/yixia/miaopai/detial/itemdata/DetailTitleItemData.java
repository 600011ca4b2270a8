/*
 * Carries the title text with topic and at lists for the DetailTitleViewHolder row; each list is a
 * public field whose getter and setter store and return the same reference.
 */
package com.yixia.miaopai.detial.itemdata;

import com.yixia.bean.feed.base.AtBean;
import com.yixia.bean.feed.base.TopicsBean;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

/**
 * 详情页 视频描述信息ItemData
 */

public class DetailTitleItemData implements BaseItemData {
    public String title;

    public List<TopicsBean> topics;

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    public List<AtBean> getAt() {
        return at;
    }

    public void setAt(List<AtBean> at) {
        this.at = at;
    }

    public List<AtBean> at;

    /**
     * Both compare arrays are empty, so none of title, topics or at is offered for comparison.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
