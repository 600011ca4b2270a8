package com.yixia.comment.common.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.SendCommentResult;

import java.util.List;

/**
 * The replies under a video's comment: a page of them, a reply, its deletion, likes of a comment.
 */
public interface CommentApi {

    @Api(value = "comment_replies.json", params = {"scid", "scmt_id", "page", "limit"})
    ApiCall<List<FeedComment>> getReplies(String scid, String rootId, int page, int limit);

    /** A page of the video's comments, newest first. */
    @Api(value = "feed_comments.json", params = {"scid", "page", "limit"})
    ApiCall<List<FeedComment>> getComments(String scid, int page, int limit);

    /** A comment on the video by suid (pics: the attached pictures, none from this app). */
    @Api(value = "feed_comment_send.json", params = {"scid", "suid", "content", "pics"})
    ApiCall<SendCommentResult> sendComment(String scid, String suid, String content, String pics);

    /** The detail page's delete of a comment. */
    @Api(value = "comment_delete.json", params = {"scmt_id", "scid"})
    ApiCall<String> postComment(String commentId, String scid);

    @Api(value = "comment_like.json", params = {"scmt_id"})
    ApiCall<String> like(String commentId);

    @Api(value = "comment_unlike.json", params = {"scmt_id"})
    ApiCall<String> unlike(String commentId);

    @Api(value = "comment_reply.json", params = {"scid", "scmt_id", "to_suid", "content"})
    ApiCall<SendCommentResult> replyComment(String scid, String replyId, String toSuid, String content);

    @Api(value = "comment_delete.json", params = {"scmt_id", "scid"})
    ApiCall<String> deleteComment(String commentId, String scid);

    @Api(value = "comment_like.json", params = {"scmt_id"})
    ApiCall<String> likeComment(String commentId);

    @Api(value = "comment_unlike.json", params = {"scmt_id"})
    ApiCall<String> unlikeComment(String commentId);
}
