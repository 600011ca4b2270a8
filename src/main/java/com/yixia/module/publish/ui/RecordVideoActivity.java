/*
 * Hosts the recording screen. It reads the upload channel, device name and media type from the
 * intent. When camera, audio and storage permissions are all held, it puts a RecordVideoFragment
 * built from those values into the main container. Otherwise initData requests them, and the
 * permission callback either adds the fragment or shows a toast and closes the page.
 */
package com.yixia.module.publish.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.common.core.BaseMvcActivity;

import com.yixia.widget.toast.ToastUtils;

@Route(path = "/publish/record")
public class RecordVideoActivity extends BaseMvcActivity {

        public static final int REQUEST_PERMISSIONS = 100;
        public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public String uploadChannel;
        public String mediaType;
        public String deviceName;

        @Override
        public int getLayoutId() {
                return R.layout.publish_sdk_activity_record;
        }

        /**
         * A null intent leaves all three fields null; the method always returns true, and
         * initViews ignores the result.
         */
        public boolean parseIntentParams() {
                if (getIntent() != null) {
                        uploadChannel = getIntent().getStringExtra("uploadChannel");
                        deviceName = getIntent().getStringExtra("deviceName");
                        mediaType = getIntent().getStringExtra("mediaType");
                }
                return true;
        }

        @Override
        public void initListener() {

        }

        @Override
        public void initViews() {
                parseIntentParams();

        }

        @Override
        public void initData() {
                // The extras must already be read by initViews because they are passed to the
                // fragment; replace leaves one recording fragment in the container.
                if (hasPermissions(getApplicationContext(),PERMISSIONS)) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.main_fl_container, RecordVideoFragment.newInstance(uploadChannel, deviceName, mediaType)).commit();
                } else {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
                }
        }

        @Override
        public void onDelayedInit() {

        }

        public int getToolbarMode() {
                return 0;
        }

    /**
     * Returns false at the first permission not granted, so all of them must be held.
     */
    public final boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only answers this page's request when it covers the full permission list. Every grant
        // result must be granted: e.g. camera and audio granted but storage denied gives the toast
        // and finishes.
        if (requestCode == REQUEST_PERMISSIONS && permissions.length == PERMISSIONS.length) {
            boolean allPermissionsGranted = true;
            for (int result : grantResults) {
                allPermissionsGranted = allPermissionsGranted && (result == PackageManager.PERMISSION_GRANTED);
            }
            if (allPermissionsGranted)
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fl_container, RecordVideoFragment.newInstance(uploadChannel, deviceName, mediaType)).commit();
            else {
                ToastUtils.show(getBaseContext(), "请授予相关权限");
                finish();
            }
        }
        // The base class is notified after this handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

        @Override
        public void onClick(View v) {

        }
}
