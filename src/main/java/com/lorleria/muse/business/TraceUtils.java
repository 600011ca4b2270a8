/*
 * Wraps the tracecommonlib RecordUserAction singleton for initialising, recording and flushing
 * tracking events. When Init succeeds, it registers an upload callback. Each batch the library
 * passes to that callback is sent through RequestManager.putLogTrack with mTrackListener. The
 * reply for action 109 with result 1 and a non-null body calls back the library callback stored in
 * requestcallback. That field holds only the latest callback, so a newer batch replaces the
 * callback an earlier one is still waiting on.
 */
package com.lorleria.muse.business;

import android.content.Context;

import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.CommonRes;
import com.lorleria.muse.net.data.TrackLogListParam;
import com.quavovo.tracecommonlib.RequestCallBack;
import com.quavovo.tracecommonlib.TrackLogInfo;

import java.util.ArrayList;
import java.util.List;

public class TraceUtils {

    /**
     * Replaced on every upload; only the most recent batch's callback can be completed.
     */
    private RequestCallBack requestcallback;
    TrackListener mTrackListener = new TrackListener();
    public class TrackListener extends com.lorleria.muse.net.RequestCallBack {
        @Override
        protected void onRequest(final int result, int action, int requestCode, final Object response) {
            // Result 0 is ignored. Only action 109 is handled, and onSuccess is called only for
            // result 1 with a non-null CommonRes.
            if (result != 0) {
                switch (action) {
                    case 109:
                        if (result == 1) {
                            CommonRes res = (CommonRes) response;
                            if (res != null) {
                                requestcallback.onSuccess();
                            }
                        }
                        break;

                }
            }
        }
    }

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static TraceUtils sInstance ;

    public static TraceUtils getInstance(){
        if ( sInstance  == null ){
            sInstance = new TraceUtils() ;
        }
        return sInstance ;
    }

    /*
       接口初始化
    */
    public int Init(Context context) {
        // The library's return code is passed back unchanged; only 0 registers the upload
        // callback.
        int ireturn = com.quavovo.tracecommonlib.RecordUserAction.getInstance().init(context);
        if (ireturn == 0) {
            dealtracedata(context);
        }

        return ireturn;
    }

    public void traceflush(){
        com.quavovo.tracecommonlib.RecordUserAction.getInstance().flush();
    }

    /*
       埋点
    */
    public void trace(String trace_id, String log) {
        com.quavovo.tracecommonlib.RecordUserAction.getInstance().trace(trace_id, log);
    }

    public void trace(String group_id, String trace_id, ArrayList<com.quavovo.tracecommonlib.TrackItem> list_keys) {
        com.quavovo.tracecommonlib.RecordUserAction.getInstance().trace(group_id, trace_id, list_keys);
    }

    private void dealtracedata(final Context context) {
        com.quavovo.tracecommonlib.RecordUserAction.getInstance().trackcallback(new com.quavovo.tracecommonlib.TraceCallBack() {
            @Override
            public void onTraceUpload(List<TrackLogInfo> list, RequestCallBack callBack) {
                requestcallback = callBack;
                TrackLogListParam param = new TrackLogListParam(context);
                // Copies the batch into a new list so the request holds its own list rather than
                // the one the library passed in.
                List<TrackLogInfo> trackLogParams = new ArrayList<>();
                trackLogParams.addAll(list);
                param.setList(trackLogParams);
                RequestManager.getInstance().putLogTrack(param, mTrackListener);
            }
        });
    }

}
