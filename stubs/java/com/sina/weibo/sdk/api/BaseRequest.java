// Stand-in for the Sina Weibo SDK (old share API): a request to or from the Weibo client.
package com.sina.weibo.sdk.api;

public abstract class BaseRequest {
    public String transaction;
    public String packageName;
}
