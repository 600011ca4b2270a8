// Stand-in for the legacy WeChat SDK (libammsdk): an emoji (gif) share.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
    public byte[] emojiData;

    public WXEmojiObject() {
    }

    public WXEmojiObject(String emojiPath) {
        this.emojiPath = emojiPath;
    }
}
