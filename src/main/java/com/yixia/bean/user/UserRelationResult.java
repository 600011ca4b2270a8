/*
 * Pairs a UserSearchResult with a separate relation value for a recycler row; this relation is
 * independent of the one inside the user.
 */
package com.yixia.bean.user;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 搜索用户
 */

public class UserRelationResult implements BaseItemData {

    private int relation;
    private UserSearchResult user;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public UserSearchResult getUser() {
        return user;
    }

    public void setUser(UserSearchResult user) {
        this.user = user;
    }

    @Override
    public Object[] itemSameCompare() {
        // Items are matched by the user's suid; every entry with a null user shares the key "".
        return new Object[]{user != null ? user.getSuid() : ""};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
