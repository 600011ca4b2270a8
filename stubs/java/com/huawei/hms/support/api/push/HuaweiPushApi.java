// Stand-in for the Huawei HMS SDK (2.x agent API): the push API.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiPushApi {
    PendingResult<TokenResult> getToken(HuaweiApiClient client);

    void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable);

    void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable);
}
