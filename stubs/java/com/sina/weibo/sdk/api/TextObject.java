// Stand-in for the Sina Weibo SDK: a text share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
