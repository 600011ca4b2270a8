/*
 * Header data for a subject that can also be shown as a recycler item: id, name, count text,
 * avatar, related topics and a follow state. sid, name, tieCount and avatar start with preset
 * non-null strings, so getters return those until the matching setters run. relationTopic starts
 * null and is_followed starts at 0.
 */
package com.yixia.bean.subject;

import com.yixia.recycler.itemdata.BaseItemData;

import java.util.List;

public class SubjectHeaderBean implements BaseItemData {
    private String sid = "232323";
    private String name = "#猫奴你不懂#";
    private String tieCount = ".";
    private String avatar = "http://avatars.example/mmopen/vi_32/avatar/132";
    private List<SubjectHeaderRelationBean> relationTopic;
    private int is_followed;

    public String getSid() {
        return sid;
    }

    /**
     * setStid writes sid, the field read by getSid; there is no setSid.
     */
    public void setStid(String sid) {
        this.sid = sid;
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

    public List<SubjectHeaderRelationBean> getRelationTopic() {
        return relationTopic;
    }

    public void setRelationTopic(List<SubjectHeaderRelationBean> relationTopic) {
        this.relationTopic = relationTopic;
    }

    /**
     * Returns a new empty array each call, so no fields are offered for item comparison.
     */
    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }

    /**
     * Separate from SubjectBean's is_followed; nothing in this code links the two values.
     */
    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }
}
