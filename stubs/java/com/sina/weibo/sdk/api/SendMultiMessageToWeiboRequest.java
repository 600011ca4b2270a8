// Stand-in for the Sina Weibo SDK: a share request to the Weibo client.
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
