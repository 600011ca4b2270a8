/*
 * Implemented by the app to send a batch of trace events, then report success.
 */
package com.quavovo.tracecommonlib;

import java.util.List;

public interface TraceCallBack {
    void onTraceUpload(List<TrackLogInfo> list, RequestCallBack callback);
}
