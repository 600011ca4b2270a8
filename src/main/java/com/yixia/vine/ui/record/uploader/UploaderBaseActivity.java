/*
 * Base class for recording screens that add or remove jobs on the uploader service and follow
 * their progress. From onStart to onStop it stays bound to the service and listens for upload
 * broadcasts. A broadcast whose path matches mVideoPath is passed to onProgress, which subclasses
 * override. startUploading and removeUploader do nothing until the service connection has
 * delivered the service.
 */
package com.yixia.vine.ui.record.uploader;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.yixia.camera.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.vine.os.ThreadTask;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;

/**
 * 录制完成前的所有操作，都需要用到Uploader
 */
public abstract class UploaderBaseActivity extends RecordBaseActivity {

    /**
     * Path of the upload whose progress is forwarded; while it is null every broadcast is ignored.
     * It is not assigned in this class.
     */
    protected String mVideoPath;

    protected String mSuid;

    protected String mWeiboToken;

    private UploaderService mUploaderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Passed as the suid to every upload started by startUploading.
        mSuid = intent.getStringExtra("suid");
        mWeiboToken = intent.getStringExtra("weiboToken");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so the service binding and the receiver exist only while the
        // activity is started; BIND_AUTO_CREATE starts the service if needed.
        bindService(new Intent(this, UploaderService.class), mUploaderConnection, BIND_AUTO_CREATE);
        registerReceiver(mUploadReceiver, new IntentFilter("com.yixia.vcamera.upload.broadcast"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(mUploaderConnection);
        unregisterReceiver(mUploadReceiver);
    }

    /**
     * Empty default hook; it gets the percentage and a flag that is true only for the completion
     * broadcast.
     */
    protected void onProgress(String path, int pogress, boolean complate) {

    }

    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || isFinishing()) {
                return;
            }

            if ("com.yixia.vcamera.upload.broadcast".equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                long ext = intent.getLongExtra("ext", 0);
                String fromPath = intent.getStringExtra("path");

                // Broadcasts for other files are dropped, so each screen only sees progress for
                // its own video.
                if (mVideoPath != null && mVideoPath.equals(fromPath)) {
                    switch (type) {
                        // Type 101 forwards ext cast to int as progress with the flag false; type
                        // 103 reports 100 with the flag true; other types are ignored.
                        case 101:
                            onProgress(mVideoPath, (int) ext, false);
                            break;
                        case 103:
                            onProgress(mVideoPath, 100, true);
                            break;
                    }
                }
            }
        }

    };

    private ServiceConnection mUploaderConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder works only when the service runs in this process.
            mUploaderService = ((UploaderService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUploaderService = null;
        }
    };

    /**
     * 添加上传任务
     * 
     */
    protected void startUploading(String desc, String videoPath, String thumbPath, int duration) {
        // Calls made before the connection is up, or with an empty path, are dropped without
        // notice; the other service arguments are fixed.
        if (mUploaderService != null && StringUtils.isNotEmpty(videoPath)) {
            mUploaderService.start(desc, videoPath, thumbPath, duration, mSuid, 2, "", "");
        }
    }

    /**
     * 移除上传任务
     * 
     */
    protected void removeUploader(final String path) {
        if (mUploaderService != null && StringUtils.isNotEmpty(path)) {
            // Removal runs off the UI thread behind a progress dialog; the service is checked
            // again in the background because it may disconnect in the meantime.
            new ThreadTask<Void, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress(getString(R.string.record_publish_dialog_title),
                            getString(R.string.record_publish_dialog_message));
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return mUploaderService != null ? mUploaderService.remove(path) : false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    hideProgress();
                    // An error toast appears only when removal returns false and the activity is
                    // not finishing.
                    if (!result && !isFinishing()) {
                        ToastUtils.showToast(R.string.operation_error);
                    }
                }

            }.execute();
        }
    }

}
