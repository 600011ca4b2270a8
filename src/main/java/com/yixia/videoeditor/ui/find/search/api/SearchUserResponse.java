/*
 * Holds the user part of a search reply: a count in currentCount, one user kept apart from the
 * others in specialUser, and a list of matching users. It is a plain bean whose fields are set and
 * read only through its getters and setters.
 */
package com.yixia.videoeditor.ui.find.search.api;

import com.yixia.videoeditor.po.DontObs;

import java.util.List;

public class SearchUserResponse implements DontObs {
    private int currentCount;
    private SearchUser specialUser;
    private List<SearchUser> list;

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public SearchUser getSpecialUser() {
        return specialUser;
    }

    public void setSpecialUser(SearchUser specialUser) {
        this.specialUser = specialUser;
    }

    public List<SearchUser> getList() {
        return list;
    }

    public void setList(List<SearchUser> list) {
        this.list = list;
    }
}
