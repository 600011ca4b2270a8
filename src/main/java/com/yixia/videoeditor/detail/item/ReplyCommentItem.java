package com.yixia.videoeditor.detail.item;

import com.yixia.videoeditor.base.common.model.ListItem;

/**
 * A comment row of the reply panel: its text, author, like and send state (0 sent, 1 failed,
 * 2 sending).
 */
public class ReplyCommentItem implements ListItem {
    public String scmtId;
    public String text;
    public String nick;
    public String authorLabel = "";
    public String icon;
    public boolean isV;
    public int talentV;
    public boolean liked;
    public int likeCount;
    public int sendState;
    public String timeText = "";
    public long createTime;
    public String replyText = "";
}
