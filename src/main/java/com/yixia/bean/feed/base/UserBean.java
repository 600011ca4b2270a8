package com.yixia.bean.feed.base;

import java.io.Serializable;

/**
 * Author of a feed item.
 */
public class UserBean implements Serializable {
    private String suid;
    private String nick;
    private String avatar;
    private int v;
    private int relation;

    public String getSuid() {
        return suid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getV() {
        return v;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
