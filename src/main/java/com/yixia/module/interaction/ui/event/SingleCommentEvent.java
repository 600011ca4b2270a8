/*
 * Reporting event for a single comment: it adds the comment id, serialized by Gson as cmtId, to
 * the fields of CommentShowTimeEvent.
 */
package com.yixia.module.interaction.ui.event;

import com.google.gson.annotations.SerializedName;

public class SingleCommentEvent extends CommentShowTimeEvent {

    @SerializedName("cmtId")
    public String commentId;

    public SingleCommentEvent() {
        super();
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * The int argument is ignored; this builds the same object as the no-argument constructor.
     */
    public SingleCommentEvent(int i) {
        super();
    }
}
