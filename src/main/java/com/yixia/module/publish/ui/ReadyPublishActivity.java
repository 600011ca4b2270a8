/*
 * An entry page that slides in from the bottom and offers two choices: record a new video or pick
 * one MP4 from the gallery. 300 ms after initData it tints its root view, and every finish plays a
 * slide-out animation. Each button first checks its permission set and, if any permission is
 * missing, requests the whole set. The permission callback clicks the same button again once
 * everything is granted. The upload channel, device name and media type from the intent are passed
 * on unchanged to the record or publish page, and this page then finishes.
 */
package com.yixia.module.publish.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yixia.module.common.core.BaseMvcActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import app.store.SettingsHub;
import com.yixia.widget.toast.ToastUtils;

@Route(path = "/publish/ready")
public class ReadyPublishActivity extends BaseMvcActivity implements View.OnClickListener {

    public static final int REQUEST_PICK_VIDEO = 100;
    public static final int REQUEST_CAMERA_PERMISSION = 101;
    public static final int REQUEST_ALBUM_PERMISSION = 102;
    /**
     * Every entry in a set must be granted before its button's action runs.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] ALBUM_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public View rootView;

    public String uploadChannel;
    public String deviceName;
    public String mediaType;

    /**
     * Logged-in members whose token info shows no bound phone are sent to the bind page and this
     * page finishes, but the extras are still read afterwards; the result is always true.
     */
    public boolean parseIntentParams() {
        if (SettingsHub.getMemberStore().isLoggedIn() && SettingsHub.getMemberStore().getMember() != null
                && SettingsHub.getMemberStore().getMember().getTokenInfo() != null
                && !SettingsHub.getMemberStore().getMember().getTokenInfo().bindPhone) {
            ARouter.getInstance().build("/user/bind").navigation();
            finish();
        }
        uploadChannel = getIntent().getStringExtra("uploadChannel");
        deviceName = getIntent().getStringExtra("deviceName");
        mediaType = getIntent().getStringExtra("mediaType");
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_sdk_activity_ready;
    }

    @Override
    public void initListener() {

    }

    /**
     * Stops at the first permission not granted; an empty array yields true.
     */
    public final boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    public void initData() {
        // rootView must already be set by initViews, since the delayed task uses it to apply the
        // tinted overlay.
        rootView.postDelayed(() -> setOverlayBackground(), 300);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with at least one URI goes on. The first URI is turned into a
        // file path for the publish page, which closes unless a file exists at that path.
        if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris == null || uris.size() == 0)
                return;
            ARouter.getInstance().build("/publish/publish")
                    .withString("uploadChannel", uploadChannel)
                    .withString("deviceName", deviceName)
                    .withString("mediaType", mediaType)
                    .withString("path", files.UriPaths.getPath(activity.getContentResolver(), uris.get(0)))
                    .navigation();
            finish();
        }
    }

    public void requestData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_camera) {
            if (!hasPermissions(activity, CAMERA_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
                return;
            }
            ARouter.getInstance().build("/publish/record")
                    .withString("uploadChannel", uploadChannel)
                    .withString("deviceName", deviceName)
                    .withString("mediaType", mediaType)
                    .navigation();

            finish();
        } else if (v.getId() == R.id.btn_album) {
            if (!hasPermissions(activity, ALBUM_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, ALBUM_PERMISSIONS, REQUEST_ALBUM_PERMISSION);
                return;
            }
            Matisse.from(this).choose(MimeType.of(MimeType.MP4))
                    .countable(true)
                    .capture(false)
                    .maxSelectable(1).showPreview(false)
                    .captureStrategy(new CaptureStrategy(false, getPackageName() + ".file.provider"))
                    .spanCount(1).thumbnailScale(0.85f)
                    .theme(R.style.Matisse_White)
                    .forResult(REQUEST_PICK_VIDEO);
        } else {
            // Clears the overlay before closing so the exit animation runs without the tint.
            rootView.setBackgroundColor(Color.TRANSPARENT);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The slide-in transition is set before the base class builds the page.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_empty);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are re-checked instead of reading grantResults. When all are granted, the
        // matching button is clicked again to resume its action; otherwise, including for any
        // other request code, a toast asks for permissions.
        if (requestCode == REQUEST_CAMERA_PERMISSION && hasPermissions(activity, CAMERA_PERMISSIONS)) {
            findViewById(R.id.btn_camera).callOnClick();
        } else if (requestCode == REQUEST_ALBUM_PERMISSION && hasPermissions(activity, ALBUM_PERMISSIONS)) {
            findViewById(R.id.btn_album).callOnClick();
        } else {
            ToastUtils.show(activity, "请授予相关权限");
        }
    }

    private void setOverlayBackground() {
        rootView.setBackgroundColor(Color.parseColor("#3A000000"));
    }

    @Override
    public void initViews() {
        // This may already have started finishing the page for an unbound member, and the root
        // lookup still runs afterwards.
        parseIntentParams();
        rootView = findViewById(R.id.root);
    }
}
