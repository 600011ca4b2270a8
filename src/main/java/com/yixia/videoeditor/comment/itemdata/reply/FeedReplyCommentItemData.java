package com.yixia.videoeditor.comment.itemdata.reply;

import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;

/**
 * A reply under a comment, in the reply panel's list.
 */
public class FeedReplyCommentItemData extends FeedCommentItemData {
}
