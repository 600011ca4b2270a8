package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/** The heading over a group of comments (hot, newest). */
public class FeedCommentTitleItemData implements BaseItemData {
    public String title = "";

    @Override
    public Object[] itemSameCompare() {
        return new Object[] { title };
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[0];
    }
}
