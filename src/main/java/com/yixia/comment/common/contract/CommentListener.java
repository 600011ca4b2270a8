package com.yixia.comment.common.contract;

/**
 * What a reply row asks of its panel. onItemClick's position -101 is the panel's own input.
 */
public interface CommentListener {

    void onItemClick(int position);

    /** Delete the reply with this id (empty: one never sent), found again by its send time. */
    void onSendClick(String commentId, long createTime);

    void onAvatarClick(String uid);

    void onUnlikeClick(String commentId);

    void onLikeClick(String commentId);

    void onRefresh();

    void onResendClick(String commentId, long sendTime);
}
