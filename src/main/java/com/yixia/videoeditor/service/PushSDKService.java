/*
 * Resolves a channel name in the background and then passes it to Qt.init. onStart launches a
 * PushAsyncTask only while messageRequestComplete is true, and clears the flag first so repeated
 * starts don't queue duplicate requests. The task reads the channel from the manifest meta-data,
 * posts it to a remote endpoint, and may replace it with the response's result.chan value. The
 * flag is reset only when the task reports success.
 */
package com.yixia.videoeditor.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.q.Qt;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.net.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 初始化推送SDK的service
 */
public class PushSDKService extends Service {

    /**
     * Shared between onStart and onPostExecute to keep at most one request in flight.
     */
    private boolean messageRequestComplete = true;
    /**
     * Written by the background task and read in onPostExecute.
     */
    private String mUmengChannel;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (messageRequestComplete) {
            messageRequestComplete = false;
            new PushAsyncTask().execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 异步获取渠道并初始化推送
     */
    private class PushAsyncTask extends ThreadTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // The resource default survives only if the package lookup throws before the meta-data
            // read.
            mUmengChannel = getString(R.string.default_channel);

            try {
                String packageName = PushSDKService.this.getPackageName();
                PackageInfo info = PushSDKService.this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                if (info != null) {
                    // A missing key yields null, which replaces the default; onPostExecute then
                    // falls back to "appchannel".
                    mUmengChannel = info.applicationInfo.metaData.getString("UMENG_CHANNEL");
                }

                HashMap<String, Object> requestParams = new HashMap<>();
                requestParams.put("channel", mUmengChannel);
                String result = ApiClient.request("http://sdk.pushhost.example/qm.php", requestParams);
                // Success depends only on ResponseUtils; a body that fails JSON parsing still
                // counts as done and keeps the meta-data channel.
                boolean done = ResponseUtils.isSuccess(result);
                if (done) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("result");
                        // A reply such as result {chan: "x"} sets the channel to "x".
                        if (jsonObject.has("chan")) {
                            mUmengChannel = jsonObject.optString("chan");
                        }
                    } catch (Exception e) {
                    }
                }
                return done;
            } catch (Exception e) {
            }

            // Reached when the lookup or request throws, so Qt.init is skipped.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // On false the flag stays false, so later onStart calls start no new task.
            if (done) {
                messageRequestComplete = true;
                Qt.init(PushSDKService.this.getApplicationContext(),
                    StringUtils.isNotEmpty(mUmengChannel) ? mUmengChannel : "appchannel");
            }
        }
    }

}
