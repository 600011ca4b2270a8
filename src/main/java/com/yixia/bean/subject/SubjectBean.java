/*
 * Serializable holder for a subject page: a header, a total count, two FeedBean lists, related
 * topics and a follow state, all private behind getters and setters. Each field starts null or 0
 * until its setter runs.
 */
package com.yixia.bean.subject;

import com.yixia.bean.feed.base.FeedBean;

import java.io.Serializable;
import java.util.List;

public class SubjectBean implements Serializable {
    private SubjectHeaderBean subject;//头部选题（默认参数）
    private int total;//视频总数
    private List<FeedBean> hot_list;//水墙数据列表
    private List<FeedBean> list;//小红帽列表
    private List<SubjectHeaderRelationBean> related;//相关的
    /**
     * Stored as an int rather than a boolean, defaulting to 0.
     */
    private int is_followed;//是否关注

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public List<SubjectHeaderRelationBean> getRelated() {
        return related;
    }

    public void setRelated(List<SubjectHeaderRelationBean> related) {
        this.related = related;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public SubjectHeaderBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectHeaderBean subject) {
        this.subject = subject;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<FeedBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<FeedBean> hot_list) {
        this.hot_list = hot_list;
    }

    public List<FeedBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear here too.
     */
    public void setList(List<FeedBean> list) {
        this.list = list;
    }
}
