// Stand-in for the Sina Weibo SDK (share API): the answer to a share, read from the extras the
package com.sina.weibo.sdk.api.share;
// Weibo client sends back.

import android.os.Bundle;

public class SendMessageToWeiboResponse extends BaseResponse {
    public SendMessageToWeiboResponse(Bundle bundle) {
        if (bundle != null) {
            errCode = bundle.getInt("_weibo_resp_errcode");
            errMsg = bundle.getString("_weibo_resp_errstr");
            transaction = bundle.getString("_weibo_transaction");
            reqPackageName = bundle.getString("_weibo_appPackage");
        }
    }
}
