package com.yixia.comment.common.contract;

/**
 * What a comment row of a video's comment list asks of its page.
 */
public interface FeedCommentContract {

    void onReplyClick(String commentId);

    void onDeleteComment(String commentId, long createdAt);

    void onUserClick(String suid);

    void onUnlike(String commentId);

    void onLike(String commentId);

    /** The load-status row's retry. */
    void onReload();

    void onResend(String commentId, long createdAt);
}
