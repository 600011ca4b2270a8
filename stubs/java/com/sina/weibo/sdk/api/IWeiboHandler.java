// Stand-in for the Sina Weibo SDK (old share API): receivers of the Weibo client's requests and responses.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
    interface Request {
        void onRequest(BaseRequest request);
    }

    interface Response {
        void onResponse(BaseResponse response);
    }
}
