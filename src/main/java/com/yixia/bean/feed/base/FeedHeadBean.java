/*
 * Header recycler item holding a type string and nine optional payload objects in public fields;
 * its compare methods return empty arrays.
 */
package com.yixia.bean.feed.base;

import com.yixia.recycler.itemdata.BaseItemData;

public class FeedHeadBean implements BaseItemData {

    public String type = "";
    public HeaderUserBean user;
    public HeaderLocationBean location;
    public HeaderTopicBean topic;
    public HeaderUrlBean url_info;
    public HeaderSubjectBean subject;
    public HeaderHotUserBean hot_user;
    public HeaderChannelBean category;
    public HeaderRewardBean reward;
    public HeaderHotTopicBean hot_topic;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    public boolean isBadData() {
        // True only when all nine payloads are null, whatever type says. A bean with just
        // hot_topic set is not bad data.
        return user == null && location == null && topic == null && url_info == null && category == null && subject == null && hot_user == null && reward == null && hot_topic == null;
    }
}
