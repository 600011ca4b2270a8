/*
 * Signals that an uploaded batch of trace events was accepted and can be dropped.
 */
package com.quavovo.tracecommonlib;

public interface RequestCallBack {
    void onSuccess();
}
