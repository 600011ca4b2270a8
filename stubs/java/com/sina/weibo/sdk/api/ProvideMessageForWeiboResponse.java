// Stand-in for the Sina Weibo SDK: the answer to the Weibo client's request for a message.
package com.sina.weibo.sdk.api;

public class ProvideMessageForWeiboResponse extends BaseResponse {
    public WeiboMessage message;
}
