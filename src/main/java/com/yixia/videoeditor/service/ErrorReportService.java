/*
 * Takes an error text from its start intent and prefixes it with log class, channel, version,
 * device and network details. The result goes to an ErrorReport, after which the stored error
 * count is reset. onStart keeps the text in a field that run reads on a worker thread.
 */
package com.yixia.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.ErrorReport;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.NetworkUtils;

public class ErrorReportService extends Service implements Runnable {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private String errorText;

    @Override
    public void onStart(Intent intent, int startId) {
        // A restart after process death delivers no intent, so there is nothing to report.
        if (intent == null) {
            return;
        }
        errorText = intent.getStringExtra("errorText");
        // A new thread is started on each start, so the formatting and the report stay off the
        // main thread.
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        saveCrashInfoToFile(errorText);
    }
    /**
     * 存储error日志
     *
     * @param errorText
     */
    private void saveFCLog(String errorText) {
        // The ErrorReport object is not kept; any effect comes from its constructor.
        new ErrorReport("Android_Error_Log", VideoApplication.getUser().suid, errorText, "crash");
        ErrorLogUtils.setErrorNum(0);//清除errornum
    }

    /**
     * 拼接渠道、版本、设备和网络信息后保存错误信息
     */
    public void saveCrashInfoToFile(String exceptionMess) {
        // Produces "[L][C|N|V|D|W]msg", where L is the log class, C the channel, N and V the
        // version name and code, D the device info and W the network type name.
        String exceptionStr = "[" + VideoApplication.getLogClass() + "][" + VideoApplication.mUmengChannel + "|" + VideoApplication
                .getInstance().versionName + "|" + VideoApplication.getInstance().versionCode + "|" + Logger2.getDeviceInfo() + "|" + NetworkUtils.getNetworkTypeName
                (VideoApplication.loadPackageInfo()) + "]" +
                exceptionMess;
        saveFCLog(exceptionStr);
    }

}
