package com.yixia.videoeditor.detail.item;

import com.yixia.videoeditor.base.common.model.ListItem;

/**
 * A row telling of a comment's replies; scmtId is the comment's.
 */
public class ReplyTipItem implements ListItem {
    public String scmtId;
}
