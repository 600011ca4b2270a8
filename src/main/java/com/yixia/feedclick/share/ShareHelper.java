package com.yixia.feedclick.share;

/** The share of a feed. */
public class ShareHelper {

    /** Told which way the feed was shared. */
    public interface ShareCallback {
        void onShareResult(int shareType);
    }
}
