package com.yixia.videoeditor.ui.record.xkx;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.ui.stats.Analytics;

/** The camera could not be opened: said to the user and counted with the device. */
public class ShowErrorRunnable implements Runnable {

    private final VideoRecorderActivityX2 activity;
    private final Exception error;

    public ShowErrorRunnable(VideoRecorderActivityX2 activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        ToastUtils.showLong(R.string.record_camera_tools_open_faild);
        Analytics.onCameraOpenFailed(activity, ScreenUtils.getDeviceModel() + "|" + ScreenUtils.getOsVersion()
                + "|" + (error != null ? error.getMessage() : ""));
    }
}
