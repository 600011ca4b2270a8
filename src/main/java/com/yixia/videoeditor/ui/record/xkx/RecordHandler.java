package com.yixia.videoeditor.ui.record.xkx;

import android.os.Handler;
import android.os.Message;

import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.recorder.po.MediaObject;

/**
 * The music camera's record messages: 1 the take reached its length (it stops and is encoded),
 * 3 the recorded length is polled while recording, 4 the recorded parts go to the filter parser
 * with the music, 6 the countdown (3, 2, 1 a second apart, then the recording starts).
 */
public class RecordHandler extends Handler {

    private final VideoRecorderActivityX2 activity;

    public RecordHandler(VideoRecorderActivityX2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        VideoRecorderActivityX2 x = activity;
        switch (msg.what) {
            case 1:
                VideoRecorderActivityX2.runStopRecord(x);
                VideoRecorderActivityX2.runFinishRecording(x);
                break;
            case 3:
                if (VideoRecorderActivityX2.getRecorder(x) == null || x.isFinishing()) break;
                int duration = VideoRecorderActivityX2.runCheckRecordDuration(x);
                if (VideoRecorderActivityX2.isRecording(x)) {
                    sendEmptyMessageDelayed(3, duration < 3000 ? 200 : 500);
                }
                break;
            case 4:
                MediaObject media = VideoRecorderActivityX2.getMediaObject(x);
                VideoRecorderActivityX2.setInputVa(x, FileUtils.concatPath(media.mOutputDirectory,
                        media.getKey() + (VideoRecorderActivityX2.getRecordModeField(x) == 1 ? ".ts" : ".mp4")));
                VideoRecorderActivityX2.runShowEncodeProgress(x, 0);
                VideoRecorderActivityX2.runInitFilterParser(x);
                break;
            case 6:
                if (VideoRecorderActivityX2.getCountdown(x) < 1) {
                    ToastUtils.cancel();
                    VideoRecorderActivityX2.setCountdown(x, 3);
                    if (!VideoRecorderActivityX2.isRecording(x)) {
                        VideoRecorderActivityX2.runStartRecord(x);
                    }
                    break;
                }
                x.locked = true;
                ToastUtils.showCenterToast(x, VideoRecorderActivityX2.decrementCountdown(x) + "",
                        VideoRecorderActivityX2.getScreenWidth(x) / 2);
                sendEmptyMessageDelayed(6, 1000);
                break;
        }
    }
}
