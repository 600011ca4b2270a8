/*
 * Carries the header data for a topic screen: id, name, post-count text, avatars, follow flag,
 * description, a web URL and a list of related topics. It implements BaseItemData so it can sit in
 * a recycler list. Every field has a getter and setter that assign without checks.
 */
package com.yixia.bean.topic;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class TopicHeaderBean implements BaseItemData {

    /**
     * stid, name and tieCount start with fixed non-empty text, so a header whose values were never
     * set shows those strings rather than null.
     */
    private String stid = "232323";
    private String name = "#猫奴你不懂#";
    private String tieCount = "232323 篇帖子";
    private String avatar = "";
    /**
     * relationTopic has no default and stays null until setRelationTopic is called, so code
     * reading it needs a null check.
     */
    private List<TopicHeaderRelationBean> relationTopic;
    private String suid = "";
    /**
     * is_followed is an int flag read through getIs_followed; it is 0 until set.
     */
    private int is_followed;
    private String desc = "";
    private String h5_url = "";
    private String avatar_default = "";
    public String avatar_firstMedia = "";

    public String getAvatar_firstMedia() {
        return avatar_firstMedia;
    }

    public void setAvatar_firstMedia(String avatar_firstMedia) {
        this.avatar_firstMedia = avatar_firstMedia;
    }

    public String getAvatar_default() {
        return avatar_default;
    }

    public void setAvatar_default(String avatar_default) {
        this.avatar_default = avatar_default;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTieCount() {
        return tieCount;
    }

    public void setTieCount(String tieCount) {
        this.tieCount = tieCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<TopicHeaderRelationBean> getRelationTopic() {
        return relationTopic;
    }

    public void setRelationTopic(List<TopicHeaderRelationBean> relationTopic) {
        this.relationTopic = relationTopic;
    }

    /**
     * Both comparison methods return a fresh zero-length array, so this header supplies no values
     * to compare.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
