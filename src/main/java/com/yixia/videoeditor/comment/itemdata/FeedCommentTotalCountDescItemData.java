package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/** The row with a video's comment count. */
public class FeedCommentTotalCountDescItemData implements BaseItemData {
    public long count;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[] { count + "" };
    }
}
