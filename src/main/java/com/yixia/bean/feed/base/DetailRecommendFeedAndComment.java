/*
 * Serializable pairing of a list of recommended feeds with one POFeedComment. Both are held in
 * public fields that the getters and setters also expose.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.comment.POFeedComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情推荐feed和用户评论
 */
public class DetailRecommendFeedAndComment implements Serializable {


    /**
     * Starts as an empty list, while poFeedComment has no default and stays null until set.
     */
    public List<FeedBean> recommendFeedList = new ArrayList<>();

    public List<FeedBean> getRecommendFeedList() {
        return recommendFeedList;
    }

    public void setRecommendFeedList(List<FeedBean> recommendFeedList) {
        this.recommendFeedList = recommendFeedList;
    }

    public POFeedComment getPoFeedComment() {
        return poFeedComment;
    }

    public void setPoFeedComment(POFeedComment poFeedComment) {
        this.poFeedComment = poFeedComment;
    }

    public POFeedComment poFeedComment;

}
