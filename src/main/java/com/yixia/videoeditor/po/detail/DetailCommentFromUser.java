package com.yixia.videoeditor.po.detail;

import java.io.Serializable;

/**
 * Author of a video comment.
 */
public class DetailCommentFromUser implements Serializable {
    public String suid;
    private String nick;
    private String icon;
    private boolean v;
    private int org_v;
    private int talent_v;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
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

    public boolean isV() {
        return v;
    }

    public void setV(boolean v) {
        this.v = v;
    }

    public int getOrg_v() {
        return org_v;
    }

    public void setOrg_v(int org_v) {
        this.org_v = org_v;
    }

    public int getTalent_v() {
        return talent_v;
    }

    public void setTalent_v(int talent_v) {
        this.talent_v = talent_v;
    }
}
