// Stand-in for the oldest legacy WeChat SDK API (openapi.WXVideoObject), the same object as
package com.tencent.mm.sdk.openapi;
// modelmsg.WXVideoObject.

public class WXVideoObject extends com.tencent.mm.sdk.modelmsg.WXVideoObject {
}
