// Stand-in for the Aliyun push SDK: its service registers no device; registration fails as with
package com.alibaba.sdk.android.push.noonesdk;
// the push channel unreachable.

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.notification.CPushMessage;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            if (callback != null) {
                callback.onFailed("-1", "push channel unavailable");
            }
        }

        @Override
        public String getDeviceId() {
            return null;
        }

        @Override
        public void setNotificationSmallIcon(int icon) {
        }

        @Override
        public void addAlias(String alias, CommonCallback callback) {
            if (callback != null) {
                callback.onFailed("-1", "push channel unavailable");
            }
        }

        @Override
        public void clickMessage(CPushMessage message) {
        }
    };

    private PushServiceFactory() {
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
