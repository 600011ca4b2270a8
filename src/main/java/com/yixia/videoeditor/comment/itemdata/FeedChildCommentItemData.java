package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * A reply shown under its comment in a comment list: who wrote it, to whom, its text.
 */
public class FeedChildCommentItemData implements BaseItemData {
    public String scmtid = "";
    /** The comment it is shown under. */
    public String parentId = "";
    public String suid;
    public String nick;
    public String toNick;
    public String content;

    @Override
    public Object[] itemSameCompare() {
        return new Object[] { scmtid };
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[] { content + "" };
    }
}
