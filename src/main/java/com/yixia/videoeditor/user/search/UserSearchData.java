package com.yixia.videoeditor.user.search;

import com.yixia.bean.user.UserSearchResult;

/** Told which user was picked in the user search. */
public interface UserSearchData {

    void onClickUser(UserSearchResult userSearchResult);
}
