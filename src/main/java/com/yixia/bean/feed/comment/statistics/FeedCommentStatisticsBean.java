package com.yixia.bean.feed.comment.statistics;

import java.io.Serializable;

/**
 * Where a comment page was opened from, passed along so its events can be logged with the feed's
 * ids.
 */
public class FeedCommentStatisticsBean implements Serializable {
    public String source;
    public String module;
    public String smid;
    public String impressionId;
    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
