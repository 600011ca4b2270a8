package com.yixia.videoeditor.user.search;

/** The user search page: a tap on a found user goes to the listener set here. */
public interface UserSearchView {

    void setOnUserClickListener(UserSearchData userSearchData);
}
