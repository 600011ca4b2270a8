// Stand-in for the Aliyun push SDK: the push service.
package com.alibaba.sdk.android.push;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void setNotificationSmallIcon(int icon);

    void addAlias(String alias, CommonCallback callback);

    void clickMessage(CPushMessage message);
}
