/*
 * Carries a total and two lists of PoFollowTopicBean, list and hot_list, each exposed through a
 * plain getter and setter. Both lists start null and total starts at 0.
 */
package com.yixia.bean.follow;

import com.yixia.bean.DontObs;

import java.util.List;

/**
 * Implements DontObs, unlike the Serializable or item-data beans around it.
 */
public class MyFollowListBean implements DontObs {

    private int total;
    private List<PoFollowTopicBean> list;
    private List<PoFollowTopicBean> hot_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PoFollowTopicBean> getList() {
        return list;
    }

    public void setList(List<PoFollowTopicBean> list) {
        this.list = list;
    }

    public List<PoFollowTopicBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<PoFollowTopicBean> hot_list) {
        this.hot_list = hot_list;
    }

}
