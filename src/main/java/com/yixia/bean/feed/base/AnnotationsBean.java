/*
 * Serializable container for friends' likes and friends' comments on a feed, each a list with a
 * plain getter and setter.
 */
package com.yixia.bean.feed.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 朋友批注
 */
public class AnnotationsBean  implements Serializable {
    /**
     * Both lists start empty rather than null, though the setters can replace them with null.
     */
    private List<FriendsLikeBean> friends_like = new ArrayList<>();
    private List<FriendsCommentBean> friends_comment = new ArrayList<>();

    public List<FriendsLikeBean> getFriends_like() {
        return friends_like;
    }

    public void setFriends_like(List<FriendsLikeBean> friends_like) {
        this.friends_like = friends_like;
    }

    public List<FriendsCommentBean> getFriends_comment() {
        return friends_comment;
    }

    public void setFriends_comment(List<FriendsCommentBean> friends_comment) {
        this.friends_comment = friends_comment;
    }

}
