package com.yixia.videoeditor.videoplay.utils.like;

import android.widget.TextView;

/**
 * What a comment's like button reports: the server's answer to a like or unlike (200 done; the
 * count view already shows the new count), or that no one is signed in to like.
 */
public interface CommentLikeListener {
    void onLikeResult(String commentId, int errCode, String errmsg, boolean isLike, TextView likeCountView);

    void showLoginTip();
}
