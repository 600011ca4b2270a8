package com.yixia.videoeditor.detail.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;
import com.yixia.videoeditor.po.detail.DetailCommentRes;
import com.yixia.videoeditor.po.detail.SendComment;

/**
 * The detail page's comment requests: a comment's replies page by page, a reply, an operation on
 * a comment (type "delete").
 */
public interface DetailApi {

    /** Page (from 1) of count replies to the comment scmtId of the video scid, with the comment. */
    @Api(value = "comment_reply_list.json", params = {"scid", "page", "scmt_id", "limit"})
    ApiCall<DetailCommentRes> getReplyList(String scid, String page, String scmtId, int count);

    @Api(value = "comment_reply.json", params = {"scid", "content", "scmt_id", "to_suid"})
    ApiCall<SendComment> sendReply(String scid, String content, String scmtId, String toSuid);

    /** Likes (unlikes) the comment scmtId; the comment row's like button. */
    @Api(value = "comment_like.json", params = {"scmt_id"})
    ApiCall<String> likeComment(String scmtId);

    @Api(value = "comment_unlike.json", params = {"scmt_id"})
    ApiCall<String> unlikeComment(String scmtId);

    @Api(value = "comment_delete.json", params = {"scmt_id", "type"})
    ApiCall<String> operateComment(String scmtId, String type);
}
