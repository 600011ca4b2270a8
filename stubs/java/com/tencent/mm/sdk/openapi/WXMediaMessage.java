// Stand-in for the oldest legacy WeChat SDK API (openapi.WXMediaMessage), the same message as
package com.tencent.mm.sdk.openapi;
// modelmsg.WXMediaMessage.

public class WXMediaMessage extends com.tencent.mm.sdk.modelmsg.WXMediaMessage {
    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        super(mediaObject);
    }
}
