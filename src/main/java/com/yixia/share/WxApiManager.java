package com.yixia.share;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Holds the one WeChat API the share code and its callback screen use; made on first need.
 */
public class WxApiManager {

    public static IWXAPI wxApi;
}
