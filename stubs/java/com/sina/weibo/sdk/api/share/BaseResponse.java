// Stand-in for the Sina Weibo SDK (share API): the Weibo client's answer to a share.
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
    public String reqPackageName;
}
