package com.yixia.videoeditor.ui.find.search.api;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

/**
 * One user of a search result, as the search answer gives it.
 */
public class SearchUser implements DontObs, Serializable {
    private String suid;
    private String nickname;
    private String icon;
    private long videoCount;
    private long fansCount;
    private int talent_v;

    public String getSuid() {
        return suid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public int getTalent_v() {
        return talent_v;
    }
}
