// Stand-in for the Sina Weibo SDK (old share API): a response to or from the Weibo client.
package com.sina.weibo.sdk.api;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
    public String reqPackageName;
}
