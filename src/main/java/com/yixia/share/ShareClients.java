package com.yixia.share;

import com.tencent.tauth.Tencent;

/** The QQ client the shares make once (WeChat's is WxApiManager.wxApi). */
public class ShareClients {
    public static Tencent tencent;
}
