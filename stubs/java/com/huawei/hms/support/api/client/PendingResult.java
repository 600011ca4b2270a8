// Stand-in for the Huawei HMS SDK: a result that never arrives (HMS is not connected).
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    public void setResultCallback(ResultCallback<R> callback) {
    }
}
