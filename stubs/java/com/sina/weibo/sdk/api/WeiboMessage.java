// Stand-in for the Sina Weibo SDK: a single-object share message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
