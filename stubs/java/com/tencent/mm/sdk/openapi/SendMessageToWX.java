// Stand-in for the oldest legacy WeChat SDK API (openapi.SendMessageToWX), the same request as
package com.tencent.mm.sdk.openapi;
// modelmsg.SendMessageToWX.

public class SendMessageToWX extends com.tencent.mm.sdk.modelmsg.SendMessageToWX {
}
