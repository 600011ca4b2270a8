// Stand-in for the Huawei HMS SDK (2.x agent API): the push API entry points.
package com.huawei.hms.support.api.push;

public final class HuaweiPush {
    public static final Object PUSH_API = new Object();
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public com.huawei.hms.support.api.client.PendingResult<TokenResult> getToken(
                com.huawei.hms.api.HuaweiApiClient client) {
            return new com.huawei.hms.support.api.client.PendingResult<>();
        }

        @Override
        public void enableReceiveNotifyMsg(com.huawei.hms.api.HuaweiApiClient client, boolean enable) {
        }

        @Override
        public void enableReceiveNormalMsg(com.huawei.hms.api.HuaweiApiClient client, boolean enable) {
        }
    };

    private HuaweiPush() {
    }
}
