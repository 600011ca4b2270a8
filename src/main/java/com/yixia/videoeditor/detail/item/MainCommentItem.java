package com.yixia.videoeditor.detail.item;

/**
 * The comment the panel shows the replies of, at its top.
 */
public class MainCommentItem extends ReplyCommentItem {
}
