/*
 * Lets the user publish a local video whose path arrives in the intent, along with optional upload
 * channel, device name and media type. initData takes the sync frame nearest 1 ms as the default
 * cover and as the source of the video's width and height, and the user may replace the cover by
 * picking and cropping an image. Pressing publish runs a verification check and shows a loading
 * dialog. It then requests upload info, uploads the video and the cover in parallel, and once both
 * emit sends the publish request with the returned media id. The dialog is shared across these
 * steps, and success posts an EventBus event and closes the page.
 */
package com.yixia.module.publish.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import api.PublishRequest;
import api.UploadInfoRequest;
import app.network.ApiClient;
import app.network.RequestCallback;
import http.ProgressListener;
import http.ResultWrapper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.UCrop;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.core.interceptor.RealVerifyProvider;
import com.yixia.videoeditor.recorder.ui.LoadingDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import request.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;

import util.AppExecutors;

import com.yixia.widget.toast.ToastUtils;

@Route(path = "/publish/publish")
public class PublishActivity extends BaseMvcActivity implements View.OnClickListener {

    /**
     * onClick passes the literal 100 to the picker, which equals this value, so onActivityResult
     * recognises the cover pick through it.
     */
    public static final int REQUEST_PICK_COVER = 100;
    public Bitmap frameBitmap;
    public MediaMetadataRetriever retriever;
    public String videoPath, coverPath;
    /**
     * Set from the extracted frame's bitmap size, not from metadata; used as the crop aspect ratio
     * for a replacement cover.
     */
    public int videoWidth, videoHeight;
    public LoadingDialog progressDialog;
    public SimpleDraweeView coverView;
    public EditText titleEdit;
    public String uploadChannel;
    public String deviceName;
    public String mediaType;

    @Override
    public int getLayoutId() {
        return R.layout.publish_sdk_activity_publish;
    }

    /**
     * True only when a non-empty path was given and a file exists there; the other three extras
     * may be null and get defaults when requests are built.
     */
    public boolean parseIntentParams() {
        videoPath = getIntent().getStringExtra("path");
        uploadChannel = getIntent().getStringExtra("uploadChannel");
        deviceName = getIntent().getStringExtra("deviceName");
        mediaType = getIntent().getStringExtra("mediaType");
        return !TextUtils.isEmpty(videoPath) && new File(videoPath).exists();
    }

    @Override
    public void initData() {
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // The time is in microseconds, so 1000 asks for the sync frame closest to 1 ms, which
            // is effectively the start of the clip.
            frameBitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Writing the frame to a JPEG gives the cover upload a file path even if the user
            // never picks another cover.
            coverPath = saveBitmapToFile(frameBitmap);
            coverView.setImageURI(Uri.parse("file://" + coverPath));
            videoWidth = frameBitmap.getWidth();
            videoHeight = frameBitmap.getHeight();
            // Duration metadata is in milliseconds, so clips under 3000 ms close the page; a
            // missing duration makes parseLong throw and also ends in the catch that closes the
            // page.
            long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (length < 1000 * 3) {
                ToastUtils.show(activity, "该视频源时长小于3秒");
                finish();
            }
            progressDialog = new LoadingDialog(activity);
        } catch (Exception e) {
            ToastUtils.show(activity, "该视频源时长小于3秒");
            finish();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initViews() {
        // The intent is read first; without a usable video the page closes.
        if (!parseIntentParams()) {
            finish();
        }
        // initData uses coverView, so these lookups must run before it.
        coverView = findViewById(R.id.iv_cover);
        titleEdit = findViewById(R.id.edit_title);
    }

    /**
     * Wraps the server's video upload token in a locally built result holder and maps it through a
     * FileUploader for the video file; nothing happens until the returned Observable is subscribed
     * in uploadAndPublish.
     */
    public final Observable<ResultWrapper<v4.ResultBody<String>>> uploadVideo(model.UploadInfo response) {
        v4.ResultBody holder = new v4.ResultBody<>();
        holder.setData(response.getVideo().getToken());

        ResultWrapper<v4.ResultBody<upload.UploadTicket>> wrapper = new ResultWrapper<v4.ResultBody<upload.UploadTicket>>() {
            @Override
            public String getMessage() {
                return null;
            }

            @Override
            public v4.ResultBody<upload.UploadTicket> getBody() {
                return holder;
            }
        };
        // getBody returns the captured holder, so the status is set on the same object that the
        // FileUploader step receives.
        wrapper.getBody().setStatus(1);

        return Observable.just(wrapper)
                .map(new FileUploader(new File(videoPath), new ProgressListener() {
                    @Override
                    public void onProgress(long uploadedBytes, long totalBytes) {
                        // The product is computed as a long so large files don't overflow; e.g.
                        // 512 of 2048 bytes gives 51200 / 2048 = 25, which is only logged.
                        int uploadProgress = (int) ((uploadedBytes * 100L) / totalBytes);
                        Log.i("UploadService", "p:" + uploadProgress);
                    }
                }));
    }

    /**
     * Same pattern as uploadVideo, but with the cover token and coverPath, which holds either the
     * extracted frame or the cropped user image; progress is ignored.
     */
    public final Observable<ResultWrapper<v4.ResultBody<String>>> uploadCover(model.UploadInfo response) {
        v4.ResultBody holder = new v4.ResultBody<>();
        holder.setData(response.getCover().getToken());

        ResultWrapper<v4.ResultBody<upload.UploadTicket>> wrapper = new ResultWrapper<v4.ResultBody<upload.UploadTicket>>() {
            @Override
            public String getMessage() {
                return null;
            }

            @Override
            public v4.ResultBody<upload.UploadTicket> getBody() {
                return holder;
            }
        };
        wrapper.getBody().setStatus(1);

        return Observable.just(wrapper)
                .map(new FileUploader(new File(coverPath), new ProgressListener() {
                    @Override
                    public void onProgress(long uploadedBytes, long totalBytes) {
                    }
                }));
    }

    public void requestData() {

    }

    /**
     * First publishing step: channel defaults to "2" and device name to "xmp_upload" when the
     * intent gave none, the title is read from the field, and a successful response feeds
     * uploadAndPublish.
     */
    public final void publishVideo() {
        UploadInfoRequest uploadParams = new UploadInfoRequest();
        uploadParams.addParam("uploadChannel", TextUtils.isEmpty(uploadChannel) ? "2" : uploadChannel);
        uploadParams.addParam("deviceName", TextUtils.isEmpty(deviceName) ? "xmp_upload" : deviceName);
        uploadParams.addParam("title", titleEdit.getText().toString());
        uploadParams.addParam("types", "1,2");

        disposables.add(ApiClient.execute(uploadParams, new RequestCallback<model.UploadInfo>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Negative codes are shown as a network problem, and any other code shows the
                // server's message; either way the dialog from onClick is dismissed.
                if (errCode < 0) {
                    ToastUtils.show(activity, "请检查网络");
                } else {
                    ToastUtils.show(activity, errMsg);
                }
            }

            @Override
            public void onSuccess(model.UploadInfo response) {
                uploadAndPublish(response);
            }
        }));
    }

    /**
     * zip calls the combiner only after both uploads emit an item, so submitPublish runs once both
     * files are through; an error from either upload goes to the error handler, which dismisses
     * the dialog and shows a network toast.
     */
    public final void uploadAndPublish(model.UploadInfo result) {
        Observable<ResultWrapper<v4.ResultBody<String>>> req1 = uploadVideo(result);
        Observable<ResultWrapper<v4.ResultBody<String>>> req2 = uploadCover(result);
        disposables.add(Observable.zip(req1, req2, (p1, p2) -> {
                    submitPublish(result.getVideo().getMediaId());
                    return p1;
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(AppExecutors.getDefaultExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                }, e -> {
                    e.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(activity, "请检查网络");
                }));
    }

    /**
     * Sends the media id from the upload info, a mediaType that defaults to "1", and the current
     * title; the dialog is dismissed in onAfterResult rather than in the success or failure
     * branches.
     */
    public final void submitPublish(String mediaId) {
        PublishRequest params = new PublishRequest();
        params.addParam("mediaId", mediaId);
        params.addParam("mediaType", TextUtils.isEmpty(mediaType) ? "1" : mediaType);
        params.addParam("title", titleEdit.getText().toString());

        disposables.add(ApiClient.execute(params, new RequestCallback<Object>() {
            @Override
            public void onAfterResult(int extra) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils.show(activity, errMsg);
            }

            @Override
            public void onSuccess(Object response) {
                // Other screens can react to the published video through this event before the
                // page closes.
                EventBus.getDefault().post(new model.PublishedEvent());

                ToastUtils.show(activity, "发布成功");
                finish();
            }
        }));
    }

    /**
     * Saves the bitmap as a quality-100 JPEG, named by the current time in milliseconds, in the
     * app's external files directory. The path is returned even when writing threw, since the
     * exception is only logged.
     */
    public final String saveBitmapToFile(Bitmap bitmap) {
        File file = new File(getExternalFilesDir(null).getAbsolutePath() + "/", System.currentTimeMillis() + ".jpg");

        try {
            if (!file.exists()) {
                // Parent directories are created first because createNewFile cannot create missing
                // directories.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Changing the cover takes two results. The picker result starts UCrop towards a timestamped
     * file in the external cache dir, and the UCrop result then replaces coverPath and the
     * preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK && data != null) {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris == null || uris.size() == 0)
                return;

            File outFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            // The crop box follows the frame's proportions; e.g. a 1280x720 frame gives a 16:9
            // crop.
            UCrop.of(uris.get(0), Uri.fromFile(outFile))
                    .withAspectRatio(videoWidth, videoHeight)
                    .start(activity);
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            Uri resultUri = UCrop.getOutput(data);
            coverPath = files.UriPaths.getPath(activity.getContentResolver(), resultUri);
            coverView.setImageURI(Uri.parse("file://" + coverPath));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_cover) {
            Matisse.from(this).choose(MimeType.ofImage())
                    .countable(true)
                    .capture(false)
                    .maxSelectable(1).showPreview(false)
                    .captureStrategy(new CaptureStrategy(false, getPackageName() + ".file.provider"))
                    .spanCount(1).thumbnailScale(0.85f)
                    .theme(R.style.Matisse_White)
                    .forResult(100);
        } else if (v.getId() == R.id.btn_publish) {
            // The verify service is found through ARouter; a false result stops here before any
            // dialog or request.
            boolean s = ARouter.getInstance()
                    .navigation(RealVerifyProvider.class)
                    .verify(this);
            if (!s) return;
            // This new dialog replaces the one from initData and is the one every publishing
            // callback dismisses.
            progressDialog = new LoadingDialog(activity);
            progressDialog.show();
            publishVideo();
        } else {
            // Any other clicked view closes the page.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (retriever != null) {
            try {
                // release declares IOException here, and it is only logged; the field is cleared
                // so a later call does nothing.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }
}
