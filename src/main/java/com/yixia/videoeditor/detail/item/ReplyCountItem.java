package com.yixia.videoeditor.detail.item;

import com.yixia.videoeditor.base.common.model.ListItem;

/**
 * The row over the replies telling how many the comment has.
 */
public class ReplyCountItem implements ListItem {
    private int replyCount;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
