/*
 * Holds one comment's author data, text and ids, plus two lists of the users it is addressed to.
 * The lists start empty, addToUserId and addToUserNick append to them, there are no setters for
 * them, and the getters return the lists themselves, so changes made through the getters show up
 * here.
 */
package com.yixia.bean.feed.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POCommentDetailBean implements Serializable {
    public String nick;
    public String icon;
    public List<String> toUserIds = new ArrayList<>();
    public List<String> toUserNicks = new ArrayList<>();
    public String content;
    public String scid;
    public String suid;
    public int v;
    public long createTime;
    public String toNick;
    public String toSuid;

    /**
     * Appends every id in order and keeps duplicates; passing null makes addAll throw a
     * NullPointerException.
     */
    public void addToUserId(List<String> toUserIds1) {
        toUserIds.addAll(toUserIds1);
    }


    /**
     * Works like addToUserId, but for nicks; nothing keeps the two lists the same length or pairs
     * them by index.
     */
    public void addToUserNick(List<String> toUserNicks1) {
        toUserNicks.addAll(toUserNicks1);
    }

    public List<String> getToUserIds() {
        return toUserIds;
    }

    public List<String> getToUserNicks() {
        return toUserNicks;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
