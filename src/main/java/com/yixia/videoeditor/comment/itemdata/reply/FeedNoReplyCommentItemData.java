/*
 * Holds one list row with a desc text that starts empty.
 */
package com.yixia.videoeditor.comment.itemdata.reply;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * 没有回复的评论
 */
public class FeedNoReplyCommentItemData implements BaseItemData {
    public String desc = "";


    @Override
    public Object[] itemSameCompare() {
        // Both methods return empty arrays, so all instances give equal keys.
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
