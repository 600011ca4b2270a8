// Stand-in for the Aliyun face verification SDK: verifies no one; every verification ends as the
package com.aliyun.aliyunface.api;
// SDK's "system error" (code 1001), as with the SDK unavailable.

import android.content.Context;

public class ZIMFacade {
    public static final int ZIM_RESPONSE_SYSTEM_ERROR = 1001;

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "{}";
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        if (callback != null) {
            ZIMResponse response = new ZIMResponse();
            response.code = ZIM_RESPONSE_SYSTEM_ERROR;
            response.reason = "face verification unavailable";
            response.msg = response.reason;
            callback.response(response);
        }
    }
}
