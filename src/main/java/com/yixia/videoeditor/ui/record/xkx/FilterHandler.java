package com.yixia.videoeditor.ui.record.xkx;

import android.os.Handler;
import android.os.Message;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.ui.stats.Analytics;

/**
 * Follows the filter parser's encode of the take with its music (message 101): its progress is
 * shown every 200 ms; at 100 the preview opens on the output, at -1 the encode failed.
 */
public class FilterHandler extends Handler {

    private final VideoRecorderActivityX2 activity;

    public FilterHandler(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 101) return;
        VideoRecorderActivityX2 x = activity;
        int progress = UtilityAdapter.FilterParserInfo(4);
        if (progress == -1) {
            Analytics.onRecordStep(x, "record_encode_error_encoding");
            VideoRecorderActivityX2.runShowEncodeProgress(x, 100);
            VideoRecorderActivityX2.setEncoding(x, false);
            ToastUtils.show(R.string.video_recorder_transcoding_faild);
        } else if (progress < 100) {
            VideoRecorderActivityX2.runShowEncodeProgress(x, progress);
            sendEmptyMessageDelayed(101, 200);
        } else {
            VideoRecorderActivityX2.runShowEncodeProgress(x, 100);
            VideoRecorderActivityX2.setEncoding(x, false);
            VideoRecorderActivityX2.runOpenPreview(x, VideoRecorderActivityX2.getOutputPath(x));
        }
    }
}
