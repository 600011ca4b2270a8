// Stand-in for the Huawei HMS SDK: the callback of a pending result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
