package com.yixia.share;

import android.app.Activity;
import android.os.Bundle;

/** Hands a share to QQ or its Qzone through the shares' QQ client; the answer goes to QQUiListenerHolder. */
public class QQShareHelper {
    private static final QQShareHelper INSTANCE = new QQShareHelper();

    public static QQShareHelper getInstance() {
        return INSTANCE;
    }

    public void shareToQQ(Bundle params, Activity activity) {
        ShareClients.tencent.shareToQQ(activity, params, QQUiListenerHolder.getInstance());
    }

    public void shareToQzone(Bundle params, Activity activity) {
        ShareClients.tencent.shareToQzone(activity, params, QQUiListenerHolder.getInstance());
    }
}
