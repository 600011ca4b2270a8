package com.yixia.videoeditor.detail.item;

/**
 * A reply under the panel's comment; isMine: the signed-in user wrote it, so it can be deleted.
 */
public class CommentItem extends ReplyCommentItem {
    public boolean isReply;
    public boolean isMine;
}
