package com.yixia.comment.smallvideo.adapter.reply;

import com.yixia.comment.detail.adapter.reply.DetailReplyAdapter;

/**
 * The replies of the small-video page's reply panel (the detail panel's rows).
 */
public class SmallVideoReplyAdapter extends DetailReplyAdapter {
}
