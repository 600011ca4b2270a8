// Stand-in for the legacy WeChat SDK (libammsdk): a request to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
