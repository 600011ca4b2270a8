package com.yixia.videoeditor.comment.itemdata;

import com.yixia.recycler.itemdata.BaseItemData;

/**
 * The row at the end of a comment list: loading, failed (tap to retry) or no more.
 */
public class FeedCommentLoadStatusItemData implements BaseItemData {
    public static final int LOADING = 0;
    public static final int FAILED = 1;
    public static final int NO_MORE = 2;

    public int status = LOADING;

    @Override
    public Object[] itemSameCompare() {
        return new Object[0];
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[] { status + "" };
    }
}
