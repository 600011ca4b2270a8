package com.yixia.feedclick.api;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;

/** The like and unlike of a feed by its id, for the signed-in user's token. */
public interface FeedClickApi {

    @Api(value = "mark.json", params = {"scid", "token"})
    ApiCall<Object> like(String smid, String token);

    @Api(value = "dellike.json", params = {"scid", "token"})
    ApiCall<Object> unlike(String smid, String token);
}
