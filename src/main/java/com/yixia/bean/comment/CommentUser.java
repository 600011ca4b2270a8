/*
 * Serializable holder for the user shown on a comment. It keeps an id, a nickname, an avatar, an
 * int v and the viewer's relation to that user, each behind a plain getter and setter.
 */
package com.yixia.bean.comment;

import java.io.Serializable;

/**
 * 评论用户数据，包含头像，用户名，用户等级, 用户关系
 */
public class CommentUser implements Serializable {
    /**
     * suid and nick start as empty strings rather than null, so readers get "" until a setter
     * runs. avatar has no default and stays null.
     */
    private String suid = "";
    private String nick = "";
    private String avatar;
    private int v;
    /**
     * 我和用户的关系
     */
    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getNick() {
        return nick;
    }
}
