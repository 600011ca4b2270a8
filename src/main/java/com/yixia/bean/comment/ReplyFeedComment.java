/*
 * Comment subclass whose overridden getter and setter use its own extraParams field, never the
 * parent's private one.
 */
package com.yixia.bean.comment;

/**
 * 二级评论
 */
public class ReplyFeedComment extends FeedComment {
    private String[] extraParams;

    @Override
    public String[] getExtraParams() {
        return extraParams;
    }

    @Override
    public void setExtraParams(String[] extraParams) {
        this.extraParams = extraParams;
    }
}
