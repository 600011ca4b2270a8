/*
 * Groups one search reply into its user part (user) and its video part (channel), reached through
 * plain getters and setters; being Serializable lets the whole reply be serialized at once.
 */
package com.yixia.videoeditor.ui.find.search.api;

import com.yixia.videoeditor.po.DontObs;

import java.io.Serializable;

public class SearchResponse implements DontObs,Serializable {
    private SearchUserResponse user;
    private SearchVideoResponse channel;

    public SearchUserResponse getUser() {
        return user;
    }

    public void setUser(SearchUserResponse user) {
        this.user = user;
    }

    public SearchVideoResponse getChannel() {
        return channel;
    }

    public void setChannel(SearchVideoResponse channel) {
        this.channel = channel;
    }
}
