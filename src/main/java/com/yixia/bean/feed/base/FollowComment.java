/*
 * Mutable record of a comment on a followed feed, with public fields for text, author details,
 * ids, a send state and timing.
 */
package com.yixia.bean.feed.base;

import com.yixia.bean.DontObs;

public class FollowComment implements DontObs {
    public static final int SEND_START_TYPE = 0;
    public static final int SEND_SUCCESS_TYPE = 1;
    public static final int SEND_FAILED_TYPE = 2;

    public String content;
    public int v;
    public String avatar;
    public String smid;
    public String nick;
    public String commentId;
    public String suid;
    public boolean isAdd = true;
    /**
     * Starts at SEND_START_TYPE (0); commentTimeId starts at -1 and isAdd at true.
     */
    public int commentSendType = SEND_START_TYPE;
    public long commentTimeId = -1;
    public long created_at;


}
