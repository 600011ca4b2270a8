/*
 * Base activity that lets subclasses ask for runtime permissions and run a callback once they are
 * held. checkAndRequestPermissions stores the callback and calls it at once when
 * PermissionChecker.hasPermissions reports the permissions held, otherwise it asks
 * PermissionChecker to request them with a rationale string. The system result is handed back to
 * PermissionChecker with this activity as listener; readiness fires the stored callback and denial
 * opens a dialog pointing to settings.
 */
package com.yixia.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class PermissionActivity extends AppCompatActivity implements PermissionChecker.PermissionResultListener {

    /**
     * 通讯录权限
     */
    public String contactsPermission = Manifest.permission.READ_CONTACTS;

    /**
     * 电话权限
     */
    public String phoneStatePermission = Manifest.permission.READ_PHONE_STATE;
    /**
     * 相机权限
     */
    public String cameraPermission = Manifest.permission.CAMERA;
    /**
     * 定位权限
     */
    public String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * 存储权限
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 拍摄录音权限
     */
    public String[] recordPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Only the latest callback is kept; a second check before the first result arrives replaces
     * it.
     */
    private GrantedCallback grantedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * tipString is a string resource id used as the request rationale, and 291 is the request code
     * handed to PermissionChecker.
     */
    public void checkAndRequestPermissions(GrantedCallback callback, int tipString, String... permissions) {
        this.grantedCallback = callback;
        if (PermissionChecker.hasPermissions(this, permissions)) {
            if (grantedCallback != null) {
                grantedCallback.onGranted();
            }
        } else {
            PermissionChecker.requestPermissions(this, getString(tipString), 291, permissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to PermissionChecker with this activity as its listener, which
        // is the path that leads to onPermissionsReady or onPermissionsDenied.
        PermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing; the stored callback runs only from onPermissionsReady.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedList) {

    }

    @Override
    public void onPermissionsReady() {
        if (grantedCallback != null) {
            grantedCallback.onGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedList) {
        // Shows the perm_tip text with setting and cancel labels for the denied permissions; the
        // stored callback is not called.
        PermissionChecker.showSettingsDialog(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, deniedList);
    }

    /**
     * Implemented by callers to continue the work that needed the permissions.
     */
    public interface GrantedCallback {
        public void onGranted();
    }
}
