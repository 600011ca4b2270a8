// Stand-in for the Tencent Weibo SDK: posts nothing; every post answers a failed result, as with
package com.tencent.weibo.sdk.android.api;
// no Tencent Weibo session.

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
    public WeiboAPI(AccountModel account) {
    }

    public void addMulti(Context context, String format, String content, double longitude, double latitude,
                         String picUrl, String videoUrl, String videoTitle, String musicUrl, String musicTitle,
                         String musicAuthor, int syncFlag, int compatibleFlag, HttpCallback callback,
                         Class<?> resultClass, int resultType) {
        if (callback != null) {
            callback.onResult(new ModelResult(false, "Tencent Weibo is not available"));
        }
    }
}
