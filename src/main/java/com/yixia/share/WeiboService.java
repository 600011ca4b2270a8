package com.yixia.share;

import com.yixia.base.net.call.Api;
import com.yixia.base.net.call.ApiCall;

import java.util.Map;

/**
 * Posts a Weibo status for the signed-in user's bound account (fields: status, access_token, and
 * long/lat/annotations or url). Made by {@link com.yixia.base.net.call.ApiCallback#create}.
 */
public interface WeiboService {

    /** A text status. */
    @Api("2/statuses/update.json")
    ApiCall<String> postStatus(Map<String, String> params);

    /** A status with the picture at "url". */
    @Api("2/statuses/upload_url_text.json")
    ApiCall<String> postStatusWithUrl(Map<String, String> params);
}
