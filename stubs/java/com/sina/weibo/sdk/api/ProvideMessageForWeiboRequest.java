// Stand-in for the Sina Weibo SDK: the Weibo client's request for a message, read from its extras.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class ProvideMessageForWeiboRequest extends BaseRequest {
    public ProvideMessageForWeiboRequest(Bundle bundle) {
        if (bundle != null) {
            transaction = bundle.getString("_weibo_transaction");
            packageName = bundle.getString("_weibo_appPackage");
        }
    }
}
