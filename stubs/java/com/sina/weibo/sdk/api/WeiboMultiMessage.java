// Stand-in for the Sina Weibo SDK: a text plus media share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
