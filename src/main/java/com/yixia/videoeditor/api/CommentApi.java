package com.yixia.videoeditor.api;

import model.ApiResult;
import org.json.JSONObject;

/** Comment calls of the message pages. */
public class CommentApi {

    /** Deletes the comment scmtid; null when the call fails. */
    public static ApiResult deleteComment(String scmtid, String token) {
        JSONObject json = ChannelApi2.call("delete_comment.json", ChannelApi2.params("scmtid", scmtid, "token", token), true);
        if (json == null) return null;
        ApiResult result = new ApiResult();
        result.code = json.optInt("status");
        result.message = json.optString("msg");
        return result;
    }
}
