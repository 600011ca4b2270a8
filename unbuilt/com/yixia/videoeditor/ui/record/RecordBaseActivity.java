/*
 * Shared base for recording screens: it reads the MediaObject passed as "extra_media_object",
 * turns its theme object into JSON with Gson, and shows a non-cancelable transcoding dialog whose
 * ProgressWheel is updated by progressHandler. Message 0 polls the FFmpeg transcode time every 100
 * ms until transcodeFinished is set, and message 1 takes a time in arg1; both go through
 * calcProgress against totalDuration. onDestroy stops the polling.
 */
package com.yixia.videoeditor.ui.record;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.StringUtils;

public class RecordBaseActivity extends UploadImageBaseActivity {
    /** 视频源对象 */
    protected MediaObject mediaObject;
    /**
     * Divisor in calcProgress; it has to be set before progress messages arrive for the
     * percentages to mean anything.
     */
    protected int totalDuration;
    protected ProgressWheel progressWheel;
    /** 数据*/
    private String themeJson;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    protected Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Polled with argument 0; the message reposts itself every 100 ms until
                    // transcodeFinished becomes true.
                    int transTime = UtilityAdapter.FFmpegVideoGetTransTime(0);
                    int curProgress1 = calcProgress(transTime);
                    if (progressWheel != null && curProgress1 > 0) {
                        progressWheel.setProgressEx(curProgress1);
                    }
                    if (progressWheel != null) {
                        progressWheel.setProgressEx(curProgress1);
                    }
                    if (!transcodeFinished) {
                        this.sendEmptyMessageDelayed(0, 100);
                    }
                    break;
                case 1:
                    // arg1 is read as a time on the same scale as totalDuration.
                    int curProgress = calcProgress(msg.arg1);
                    if (progressWheel != null && curProgress > 0) {
                        progressWheel.setProgressEx(curProgress);
                    }
                    if (progressWheel != null) {
                        progressWheel.setProgressEx(curProgress);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set only in onDestroy in this class, which ends the polling loop of message 0.
     */
    private boolean transcodeFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaObject = (MediaObject) getIntent().getSerializableExtra(
                "extra_media_object");
        initThemeJson();
    }

    protected void initThemeJson() {
        if (mediaObject == null || mediaObject.mThemeObject == null) {
            // With no media object or no theme, the JSON is the empty string rather than null.
            themeJson = "";
        } else {
            themeJson = new Gson().toJson(mediaObject.mThemeObject);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops message 0 from reposting and drops queued messages, so none run after destroy.
        transcodeFinished = true;
        progressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (progressWheel != null) {
            progressWheel.stopSpinning();
        }
    }

    public ProgressDialog showEncodingDialog(String desc) {
        Logger.log("[RecordBaseActivity]showEncodingDialog...");
        ProgressDialog progressDialog = showProgressDialog("", "");
        LayoutInflater inflater = LayoutInflater.from(RecordBaseActivity.this);
        View view = inflater.inflate(R.layout.dialog_record_transcoding, null);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
        progressDialog.setContentView(view);
        // desc only decides whether the wheel starts at 0, and its text is not shown; each call
        // replaces progressWheel, so handler updates go to the latest dialog.
        if (StringUtils.isNotEmpty(desc)) {
            progressWheel.setProgressEx(0);
        }
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    protected ProgressDialog showEncodingDialog() {
        return showEncodingDialog((String) null);
    }

    protected int calcProgress(int prog) {
        // Percent of totalDuration, capped at 100: prog 2500 of 10000 gives 25, and 12000 gives
        // 100; with float division, a totalDuration of 0 gives 100 for a positive prog and 0 for a
        // prog of 0.
        int p = (int) (prog * 1.0f / totalDuration * 100.0f);
        return p > 100 ? 100 : p;
    }
}
