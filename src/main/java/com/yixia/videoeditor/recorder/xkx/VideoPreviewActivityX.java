/*
 * An Android screen that previews a recorded video with its chosen theme, encodes it through
 * native code, saves the result as a local draft, and can then upload and publish it. onCreate
 * reads the intent, builds the views and the ThemeSufaceView, and binds an upload service; onStart
 * applies the theme; onResume registers for native callbacks and posts HANDLER_SHOW_UI, which
 * starts the filter. Pressing save or send calls startEncoding, which drives a chain of handler
 * messages: start processing, poll progress every 200 ms, then read the duration and run
 * saveVideoLocally on a background task. The flags encoding, saved, sendWhenSaved and
 * snapshotTaken are shared by the click handlers, the handler, the native callback and the
 * home-key receiver, and they decide which branch each one takes.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.upload.service.UploaderService.LocalBinder;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.recorder.view.ThemeGroupLayout;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.stats.EventStatistics;
import com.yixia.videoeditor.ui.helper.MediaRecordUtils;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements OnNativeListener so the native engine can call ndkNotify, but only between onResume,
 * which registers this activity, and onPause, which clears the registration.
 */
public class VideoPreviewActivityX extends RecordBaseActivity implements View.OnClickListener,
        UtilityAdapter.OnNativeListener {

    // 控件
    private ImageView videoImageView;
    private RelativeLayout sendVideoLayout;
    private ImageView playStatusView;
    private ImageView muteStatusView;
    private ThemeSufaceView surfaceView;
    private Dialog encodingDialog;
    private ProgressWheel encodingProgress;

    // 变量
    private boolean paused;
    /**
     * Set true only when saveVideoLocally succeeds; after that, back finishes without asking, save
     * just shows a toast, and send uploads without encoding again.
     */
    private boolean saved;
    /**
     * True from startEncoding until the save task ends or onPause cancels the encode; while it is
     * set, HANDLER_SHOW_UI and buffer notifications are ignored so the filter is not rebuilt in
     * the middle of an encode.
     */
    private boolean encoding;
    /**
     * Set by the send button when nothing is saved yet, so the finished save goes on into
     * onEncodeComplete instead of leaving the screen.
     */
    private boolean sendWhenSaved;
    /**
     * Screen width in pixels, used for both the width and the height, so the preview is always
     * square.
     */
    private int previewSize;
    /**
     * Time of the last buffer-state message that was passed on, used by ndkNotify to throttle
     * those messages.
     */
    private long lastBufferNotifyTime;
    private Dialog loadingDialog;
    private POThemeSingle themeSingle;
    private int duration;

    // 进度条

    private ProgressDialog progressDialog;

    /**
     * Vertical offset for the loading dialog, set in initVideoView. For example, at density 3 on a
     * 1080 px wide screen: 147 + 540 - 360 / 2 = 507 px.
     */
    private int dialogOffset;
    private ThemeGroupLayout themeGroupLayout;

    private File cacheDir;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    /**
     * Set in onPause and cleared in onResume, where it brings the play icon back.
     */
    private boolean wasPausedByActivity;
    /**
     * Set as soon as saving starts; the home-key receiver checks it first when it picks which
     * event to log.
     */
    private boolean snapshotTaken;
    private String musicPath;

    private String musicTitle;
    private String musicThemeName;
    private int screenHeight;
    private boolean Isshowing = false;
    private String oldThemeName;
    private String coverPath;
    private String videoPath;
    private String screenshotPath;
    private String outputPath;
    private VoiceModel voiceModel;

    private long encodeStartTime;

    // 上传接口
    protected UploaderService uploaderService;

    private void bindUploadService() {
        Intent bind = new Intent(VideoPreviewActivityX.this, UploaderService.class);
        bindService(bind, uploadConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Connection for the binding made in onCreate; it stores the service when the LocalBinder
     * connects and clears it when the service drops.
     */
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploaderService = ((LocalBinder) service).getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploaderService = null;
        }
    };

    /**
     * Builds the dialog lazily with dialogOffset; because dismissLoadingDialog nulls it, each show
     * after a dismiss builds a new one.
     */
    private void showLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(this, null, dialogOffset, false);
            }

            loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog and drops the reference only while the activity is not finishing and
     * the dialog is showing; otherwise the dialog is kept.
     */
    public void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Runs the save on a worker: it writes the cover and draft in doInBackground, then on the UI
     * thread either continues to upload, goes back, or reports a failure. It is called only after
     * HANDLER_ENCODING_END.
     */
    private void saveVideoLocally() {
        snapshotTaken = true;

        new ThreadTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                hideProgress();

                encoding = false;

                // The result is true only when the cover resize succeeded, the encoded file is at
                // least 51200 bytes, and coverPath is not empty.
                if (result) {
                    // 成功
                    saved = true;

                    ImageLoader.scanFile(VideoPreviewActivityX.this, videoPath);
                    if (sendWhenSaved) {
                        // Reached when the user pressed send before the video was saved; the
                        // upload starts here, after the files exist.
                        onEncodeComplete(mediaObject.getKey(), videoPath, coverPath);
                    } else {
                        onBackPressed();
                    }
                    ToastUtils.show(R.string.auto_saveto_draft);
                } else {
                    // 失败
                    ToastUtils.show(R.string.video_transcoding_faild);
                    ErrorLogUtils.uploadLogAsync(0);
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                String ss = "mCurrentTheme.themeName>>>" + (themeSingle != null ? themeSingle.themeName : null) + "<<<<<<oldThemeName>>>"
                        + oldThemeName;
                Logger.debug("jordan", ss);

                // The theme object must exist before its music fields are written below.
                if (mediaObject.mThemeObject == null) {
                    mediaObject.mThemeObject = new ThemeObject();
                }
                // Makes the 480x480 cover from the raw frame that initVideoView pointed the
                // surface at; the format string gives "480x480".
                Boolean success = ImageResizer.resize(screenshotPath, coverPath,
                        String.format("%dx%d", 480, 480));
                // The resize result seeds the video flag, so a failed resize fails the whole save
                // even when the video file is fine.
                Boolean videowritesuccess = success;
                File isVideoFinish = new File(mediaObject.getOutputVideoPath());
                // An encoded file under 50 * 1024 = 51200 bytes, or a missing file, counts as a
                // failed encode.
                if (isVideoFinish == null || !isVideoFinish.exists() || isVideoFinish.length() < 50 * 1024) {
                    videowritesuccess = false;
                }

                mediaObject.mThemeObject.mMusicPath = musicPath;
                mediaObject.mThemeObject.mMusicTitle = musicTitle;
                mediaObject.mThemeObject.mMusicThemeName = musicThemeName;
                String ss1 = "mCurrentMusicPath::" + musicPath + "mCurrentMusicTitle::"
                        + musicTitle + "mCurrentMusicName::" + musicThemeName;
                Logger.debug("jordan", ss1);
                // The media object and the output path are written whatever the outcome; only the
                // draft row depends on the video check.
                MediaObject.writeFile(mediaObject);
                if (videowritesuccess) {
                    saveDraft(true);
                }
                MediaRecordUtils.saveOutputPath(VideoPreviewActivityX.this, mediaObject.getKey(), videoPath);
                // Boolean.TRUE.equals also treats a null from the resize as failure.
                return Boolean.TRUE.equals(videowritesuccess) && StringUtils.isNotEmpty(coverPath);
            }
        }.execute();
    }

    /**
     * Builds a PODrafts row from the media object, the paths and the intent extras, then creates
     * or updates it in the database. The status is 10 when draft is true and 11 otherwise. Any
     * exception while filling the fields is only logged, and the row is still written with the
     * fields set so far.
     */
    private void saveDraft(boolean draft) {
        PODrafts drafts = new PODrafts();
        try {
            drafts.mThemeObject = mediaObject.mThemeObject;
            drafts.themeInfo = new Gson().toJson(mediaObject.mThemeObject);
            drafts.coverPath = this.coverPath;
            // Strips ".mp4", so "/x/abc.mp4" becomes "/x/abc", the same folder that holds the
            // screenshot.
            drafts.videoPath = this.videoPath.replace(".mp4", "");
            drafts.key = this.mediaObject.getKey();
            drafts.duration = duration;
            drafts.videoType = this.getVideoType();
            drafts.mediaType = this.getMediaType();
            drafts.themeTopic = this.themeSingle != null ? this.themeSingle.topic : null;
            drafts.topic = StringUtils.wrap(getIntent().getStringExtra("topic"), "#", "#");
            drafts.themeName = getIntent().getStringExtra("themeName");
            drafts.status = draft ? 10 : 11;
            // Serialized last so the JSON holds every field set above; the json field itself is
            // still null while it is serialized.
            drafts.json = new Gson().toJson(drafts);
        } catch (Exception e) {
            Logger.error(e);
        }
        new DbHelper<PODrafts>().createOrUpdate(drafts);
    }

    /**
     * Returns -1 when the stored "user_group" is 108 and 2 for any other value, including the
     * default of 0.
     */
    private int getVideoType() {
        int video_type = SharedPrefs.getInt("user_group", 0);
        if (video_type == 108) {
            return -1;
        } else {
            return 2;
        }
    }

    /**
     * The first true flag wins, in the order multi, online import, video import, image import. For
     * example, an intent with both the multi and the image flags gives 4; no flag or no intent
     * gives 0.
     */
    private int getMediaType() {
        int mediaType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("extra_media_video_multi", false)) {
                mediaType = 4;
            } else if (intent.getBooleanExtra("extra_media_import_video_online", false)) {
                mediaType = 3;
            } else if (intent.getBooleanExtra("extra_media_import_video", false)) {
                mediaType = 1;
            } else if (intent.getBooleanExtra("extra_media_import_image", false)) {
                mediaType = 2;
            }
        }

        return mediaType;

    }

    /**
     * Like the loading dialog, the reference is dropped only after a real dismiss.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Enqueues the upload and publishes the draft on a worker. It returns -1 when no uploader is
     * bound or publishing fails, and 0 when publishing succeeds. The UI step acts only on -2 and
     * 0; any other result shows nothing.
     */
    private void sendVideo() {

        if (isFinishing()) {
            return;
        }

        new ThreadTask<Void, Void, Integer>() {
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                switch (result) {
                    case -2:
                        // 授权过期
                        ToastUtils.show(R.string.weibo_expired_hint);
                        // Clears the Weibo flag; accounts with login method 3 are logged out and
                        // sent to log in, the others get a dialog whose buttons only close it.
                        VideoApplication.getUser().isWeibo = false;
                        if (VideoApplication.getUser().otherLoginMethod == 3) {
                            VideoApplication.logout();
                            LoginGuard.requireLogin(VideoPreviewActivityX.this);
                        } else {
                            new AlertDialog.Builder(VideoPreviewActivityX.this)
                                    .setTitle(R.string.hint)
                                    .setMessage(R.string.weibo_expired_hint2)
                                    .setNegativeButton(R.string.alert_dialog_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })

                                    .setNeutralButton(R.string.alert_dialog_ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();
                        }
                        break;

                    case 0:
                        // 发送成功
                        Analytics.onEventLabel(VideoPreviewActivityX.this, "begin_upload",
                                "begin_upload");
                        // The tips preference is cleared before the screen is replaced by the tabs
                        // activity.
                        SharedPrefs.putBoolean("record_tips_5.0", false);
                        openShareActivity(false, false);
                        break;
                }
            }

            @Override
            protected Integer doInBackground(Void... params) {

                if (boundUploader == null) {
                    return -1;
                }

                Logger.debug("mMediaObject.getKey()=" + mediaObject.getKey());
                Logger.debug("mVideoTempPath=" + outputPath);
                Logger.debug("mCoverPath=" + coverPath);
                Logger.debug("duration=" + duration);
                // Without a theme, the topic and display name are empty strings, so the content is
                // formatted with blanks.
                String topic = themeSingle != null ? themeSingle.topic : "";
                String content = getString(R.string.send_video_fast_content, themeSingle != null ? themeSingle.themeDisplayName : "", topic);
                // Example: "#a#" becomes "a", and "a|b" becomes "a#b"; when both characters
                // appear, the second replace starts from the original topic, so "#a|b#" becomes
                // "#a#b#".
                String topics = "";
                if (topic.contains("#")) {
                    topics = topic.replace("#", "");
                }

                if (topic.contains("|")) {
                    topics = topic.replace("|", "#");
                }

                Logger.debug("topics = " + topics);
                // The upload is enqueued before publishing, and only the result of publishing
                // decides the return value.
                uploadVideo(mediaObject.getKey(), videoPath, coverPath,
                        duration, 2, topics, content);
                if (!DraftPublisher.publish(VideoPreviewActivityX.this, videoPath, content, false,
                        false, false, false, false, "", "", false, 2,
                        0, topics, true, "", "", topic,
                        false, false, false, false, false,
                        false, false, false)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }.execute();
    }

    /**
     * 上传视频
     *
     * @param key          视频key
     * @param videoPath    视频路径
     * @param coverPath    封面图片
     * @param mDuration    视频时长(ms)
     * @param video_type   视频类型
     * @param tags         话题
     * @param title        标题
     */
    private void uploadVideo(String key, String videoPath, String coverPath,
                             int mDuration, int video_type, String tags, String title) {

        // Does nothing when no uploader is bound. bindWeibo is true only when the stored setting
        // is on and Wi-Fi is not available.
        if (boundUploader != null) {
            boolean bindWeibo = SharedPrefs.getBoolean(VideoPreviewActivityX.this, "setting",
                    "isBindWeibowangka", false) ? !NetworkUtils.isWifiAvailable(this) : false;
            // The duration is turned from milliseconds into whole seconds, so 15300 becomes 15;
            // the 480x480 size matches the cover resize.
            boundUploader.enqueueUpload(key, videoPath, coverPath, mDuration / 1000,
                    VideoApplication.getToken(), video_type, "", "", tags, title,
                    false, "", tags, 480,
                    480, "", "", bindWeibo, "");
        }
    }


    // 初始化UI调用，切换调用视频View
    private void initVideoView() {
        // Must run after initViews5, which sets the content view, and after loadIntentData, which
        // fills cacheDir and videoPath.
        surfaceView = (ThemeSufaceView) findViewById(R.id.videoview);
        surfaceView.setOnComplateListener(encodeCompleteListener);
        surfaceView.setOnClickListener(this);
        surfaceView.setMediaObject(mediaObject);

        // The common source path is set only when the theme cache directory exists; the music
        // voice filter path is set in every case.
        if (FileUtils.dirExists(cacheDir)) {
            surfaceView.setCommomSourcePath(new File(cacheDir,
                    "Common/source").getAbsolutePath());
        }

        surfaceView.setMusicVoiceFilter(new File(cacheDir,
                "MusicVoiceCommon").getAbsolutePath());
        surfaceView.setIntent(getIntent());
        surfaceView.setOutputPath(videoPath);
        if (StringUtils.isNotEmpty(videoPath)) {
            // Example: "/x/abc.mp4" gives "/x/abc/output.rgba", the file that saveVideoLocally
            // later resizes into the cover.
            screenshotPath = videoPath.replace(".mp4", "") + File.separator + "output.rgba";
            surfaceView.setScreenshotOutputPath(screenshotPath);
        }
        int top = DensityUtils.dp2px(this, 49f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.preview_layout).getLayoutParams();
        params.height = previewSize;
        params.width = params.height;
        // Centers a 120 dp dialog on the square preview, which sits 49 dp below the top.
        dialogOffset = top + params.height / 2
                - DensityUtils.dp2px(this, 120f) / 2;
    }


    /**
     * Runs on every onStart and does nothing without a theme. Otherwise it records the theme name
     * in the media object, resets the surface, and gives it the theme folder, music and the input
     * path from the intent's "output" extra.
     */
    private void applyTheme() {
        if (themeSingle != null) {
            if (mediaObject.mThemeObject == null) {
                mediaObject.mThemeObject = new ThemeObject();
            }

            mediaObject.mThemeObject.mMVThemeName = themeSingle.themeName;
            surfaceView.resetParams();
            surfaceView.setMVPath(themeSingle.themeFolder);
            surfaceView.setTheme(themeSingle);
            surfaceView.setMusicPath(themeSingle.musicPath);
            surfaceView.setMusicVoicePath(themeSingle.musicPath);
            surfaceView.setMusicVoice(true);
            surfaceView.setInputPath(outputPath);

        }
    }

    /**
     * Pauses the surface and hides the play icon.
     */
    private void pauseVideo() {
        paused = false;
        surfaceView.pause();
        playStatusView.setVisibility(View.GONE);
    }

    /**
     * Resumes the surface and shows the play icon; startEncoding also calls it just before it
     * starts.
     */
    private void playVideo() {
        paused = true;
        surfaceView.resume();
        playStatusView.setVisibility(View.VISIBLE);

    }

    // 判断视频正在播放
    private boolean isVideoPlaying() {
        return surfaceView != null && surfaceView.isRunning();
    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.videoview:
                if (isVideoPlaying()) {
                    playVideo();
                } else {
                    pauseVideo();
                }
                break;
            case R.id.play_status:
                pauseVideo();
                break;
            case R.id.titleRightTextView:
                // Once a save has succeeded, the button only repeats the saved toast instead of
                // encoding again.
                if (saved) {
                    ToastUtils.show(R.string.auto_saveto_draft);
                } else {
                    startEncoding();
                }
                break;
            case R.id.mute_status:
                if (muteStatusView.isSelected()) {
                    surfaceView.setOrgiMute(false);
                    muteStatusView.setSelected(false);
                    muteStatusView.setBackgroundResource(R.drawable.preview_music_original);
                } else {
                    surfaceView.setOrgiMute(true);
                    muteStatusView.setBackgroundResource(R.drawable.preview_music_original_disable);
                    muteStatusView.setSelected(true);
                }
                // Posts HANDLER_SHOW_UI, which releases and rebuilds the filter, so the surface
                // starts again after the mute change.
                refreshProgress();
                break;
            case R.id.real_send_video:
                // When already saved, uploads at once; otherwise it flags the send and encodes
                // first, and the save task then calls onEncodeComplete.
                if (saved) {
                    sendVideo();
                } else if (!saved) {
                    sendWhenSaved = true;
                    startEncoding();
                }
                break;
            case R.id.textView:
            case R.id.textView2:
            case R.id.textView3:
            case R.id.textView4:
                // The button stays disabled until onResume enables it again, which blocks double
                // taps during the 500 ms delay.
                v.setEnabled(false);
                // Calling onPause here stops the preview, cancels any encode and releases the
                // surface before the next screen opens.
                onPause();
                showLoadingDialog();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses this activity's own intent, so every extra it came with is passed
                        // on along with the music flags.
                        Intent intent = getIntent();
                        intent.putExtra("music_voice", true);
                        if (themeSingle != null) {
                            intent.putExtra("music_voice_path", themeSingle.musicPath);
                        }
                        if (VideoPreviewActivityX.this != null) {
                            intent.setClass(VideoPreviewActivityX.this, VideoPreviewActivity2.class);
                            startActivity(intent);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                }, 500);
                break;

        }
    }

    /**
     * Finishes first, then sets the exit animation and opens the tabs activity with CLEAR_TOP;
     * toDraft adds an extra that points it at the draft tab.
     */
    protected void openShareActivity(boolean toDraft, boolean draftAnimation) {
        finish();

        if (draftAnimation) {
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_draft);
        } else {
            overridePendingTransition(R.anim.activity_bottom_in,
                    R.anim.activity_bottom_out_shareactivity);
        }
        Intent intent = new Intent();
        intent.setClass(VideoPreviewActivityX.this, FragmentTabsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "ShareVideoActivity");
        intent.putExtra("keep", true);
        if (toDraft) {
            intent.putExtra("to", "FragmentDraft");
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {

        super.onResume();
        UtilityAdapter.registerNativeListener(this);

        // Only a pause caused by the activity brings the play icon back.
        if (surfaceView != null && wasPausedByActivity) {
            wasPausedByActivity = false;
            playStatusView.setVisibility(View.VISIBLE);
        }

        // Re-enables the four buttons that onClick disabled before it opened the next screen.
        textView1.setEnabled(true);
        textView2.setEnabled(true);
        textView3.setEnabled(true);
        textView4.setEnabled(true);

        refreshProgress();
    }

    /**
     * Removing any pending HANDLER_SHOW_UI first makes repeated calls collapse into a single
     * rebuild 100 ms after the last call.
     */
    private synchronized void refreshProgress() {
        paused = false;
        handler.removeMessages(HANDLER_SHOW_UI);
        handler.sendEmptyMessageDelayed(HANDLER_SHOW_UI, 100);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Stopping native callbacks first keeps notifications from arriving while the surface is
        // being torn down.
        UtilityAdapter.registerNativeListener(null);
        surfaceView.setOnResume(true);
        if (surfaceView != null) {
            wasPausedByActivity = true;
            stopPreview();
        }
        dismissLoadingDialog();
        dismissProgressDialog();
        dismissEncodingDialog();
        // An encode cut off by leaving the screen is dropped: the flag is reset and every pending
        // step of the chain is removed, so the user has to press save again.
        if (encoding) {
            encoding = false;
            handler.removeMessages(HANDLER_UPDATE_ENCODING_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_END);
        }

        if (surfaceView != null) {
            surfaceView.releaseSurface();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A second binding, made on each start and undone in onStop; it fills boundUploader, the
        // field the send path reads.
        Intent intent = new Intent(VideoPreviewActivityX.this, UploaderService.class);
        bindService(intent, uploaderConnection, Context.BIND_AUTO_CREATE);


        applyTheme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbindService throws if the connection is not bound, so that case is caught and ignored.
        try {
            unbindService(uploaderConnection);
        } catch (Exception e) {
        }
    }

    /**
     * Null until the service connects after onStart, so a send in that window returns -1.
     */
    private UploaderService boundUploader;

    private ServiceConnection uploaderConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder binder) {
            // The cast assumes the service returns the LocalBinder type.
            boundUploader = ((LocalBinder) binder)
                    .getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            boundUploader = null;
        }
    };


    @Override
    protected void onDestroy() {
        // The receiver is registered only when mediaObject was present in onCreate, so an
        // unregistered receiver is caught here.
        if (homeKeyReceiver != null) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (IllegalArgumentException e) {
                // 未注册时忽略
            }
        }
        try {
            if (uploadConnection != null) {
                unbindService(uploadConnection);
            }
        } catch (Exception e) {
        }

        // Runs a native parser call with code 6 on every destroy, before the base class cleanup.
        UtilityAdapter.FilterParserInfo(6);
        super.onDestroy();
    }

    /**
     * Logs events when the system closes its dialogs because Home was pressed: always a general
     * event, then one chosen by state, with the saving state checked before encoding and encoding
     * before plain preview.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    if (VideoPreviewActivityX.this != null && !isFinishing()) {
                        EventStatistics.onEvent(VideoPreviewActivityX.this, "preview_encode_home");
                        if (snapshotTaken) {
                            EventStatistics.onEvent(VideoPreviewActivityX.this,
                                    "preview_encode_home_snapshot");
                        } else if (encoding) {
                            EventStatistics.onEvent(VideoPreviewActivityX.this,
                                    "preview_encode_home_encode");
                        } else {
                            EventStatistics.onEvent(VideoPreviewActivityX.this,
                                    "preview_encode_home_preview");
                        }
                    }
                    // 表示按了home键,程序到了后台
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    // 表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };

    /**
     * The base-class hooks are left empty; the layout and views are set up by initViews5 from
     * onCreate.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initWindow() {

    }


    /**
     * Message codes for handler; ndkNotify with id 1 can also post any code that native code
     * passes in.
     */
    private static final int HANDLER_SHOW_UI = 2;
    private static final int HANDLER_ENCODING_START = 100;
    private static final int HANDLER_ENCODING_PROGRESS = 101;
    private static final int HANDLER_ENCODING_END = 102;
    private static final int HANDLER_UPDATE_ENCODING_PROGRESS = 103;


    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the upload service before the mediaObject check, so onDestroy unbinds it on either
        // path.
        bindUploadService();
        previewSize = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // mediaObject comes from the base class; without it the screen cannot work, so it shows a
        // toast and closes.
        if (mediaObject == null) {
            ToastUtils.show(R.string.record_read_object_faild);
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // loadIntentData must run first, because initViews5 writes the thumbnail to coverPath
            // and initVideoView uses videoPath and cacheDir.
            loadIntentData();
            initViews5();
            initVideoView();
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            // The loading dialog stays up until HANDLER_SHOW_UI dismisses it 800 ms after the
            // filter starts.
            showLoadingDialog();
        }
    }

    /**
     * Created on the thread that builds the activity, so every step of the encode chain and every
     * message forwarded from native code runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 105:
                    handler.sendEmptyMessageDelayed(105, 100);
                    break;
                case HANDLER_SHOW_UI:
                    // Skipped while encoding so the filter is not released and rebuilt under an
                    // encode in progress.
                    if (!isFinishing() && !encoding) {
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 800);

                        // Order matters: pause, release the old filter, initialize a new one, then
                        // hide the play icon.
                        pauseVideo();
                        // 初始化主题滤镜

                        surfaceView.release2();

                        surfaceView.initFilter();

                        playStatusView.setVisibility(View.GONE);

                    }
                    break;
                case 3:
                    if (!isFinishing()) {
                        ToastUtils.show(R.string.record_preview_theme_load_faild);
                    }
                    break;
                // Stops the preview before processing starts, then begins polling progress.
                case HANDLER_ENCODING_START:
                    if (!isFinishing()) {
                        Logger.debug("HANDLER_ENCODING_START");
                        encodeStartTime = System.currentTimeMillis();
                        stopPreview();

                        // 开始转码
                        surfaceView.startProcessing();
                        sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
                    }
                    break;
                case HANDLER_ENCODING_PROGRESS:
                    // 转码进度
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    updateEncodingProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
                    } else {
                        sendEmptyMessage(HANDLER_ENCODING_END);
                    }
                    break;
                case HANDLER_ENCODING_END:
                    // The native duration replaces the one from the intent; the draft and the
                    // upload both use this value.
                    duration = UtilityAdapter.FilterParserInfo(5);
                    Logger.info("[VideoPreviewActivity]HANDLER_ENCODING_END...mDuration:" + duration);
                    surfaceView.release2();

                    saveVideoLocally();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * May be called from outside the UI thread, so values are handed to handler instead of
     * touching views.
     */
    @Override
    public void ndkNotify(int notifyId, int value) {
        switch (notifyId) {
            case 1:
                if (!isFinishing()) {
                    handler.sendEmptyMessage(value);
                }
                break;
            case 2:
                // 缓冲状态
                if (!isFinishing() && !encoding) {
                    // Throttles buffer updates. For example, a value of 40 at t=1000 is posted, 60
                    // at t=1150 is dropped, and 100 at t=1180 is posted because a value of 100 or
                    // more always passes.
                    if (System.currentTimeMillis() - lastBufferNotifyTime <= 200 && value < 100) {
                        break;
                    }
                    Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                    lastBufferNotifyTime = System.currentTimeMillis();
                    Message bmsg = handler.obtainMessage(HANDLER_UPDATE_ENCODING_PROGRESS, value);
                    handler.sendMessage(bmsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the non-cancelable encoding dialog once and keeps it; values of 100 or more close it,
     * and lower values update it and show it.
     */
    private void updateEncodingProgress(int progress) {

        // Returns early only when the activity is finishing and no encode is running.
        if (isFinishing() && !encoding) {
            return;
        }
        if (encodingDialog == null) {
            encodingDialog = new Dialog(this,
                    R.style.progress_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding,
                    null);
            encodingProgress = (ProgressWheel) view.findViewById(R.id.progress);
            encodingDialog.setContentView(view);
            encodingDialog.setCanceledOnTouchOutside(false);
            encodingDialog.setCancelable(false);
            encodingDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }

        if (progress >= 100) {
            encodingProgress.setProgressEx(progress);
            if (encodingDialog.isShowing() && !isFinishing()) {
                encodingDialog.dismiss();
            }
        } else {
            encodingProgress.setProgressEx(progress);
            encodingDialog.show();
        }
    }

    /**
     * Unlike the other dismiss methods, this one keeps the instance, so the next encode reuses the
     * same dialog.
     */
    private void dismissEncodingDialog() {
        if (encodingDialog != null && encodingDialog.isShowing() && !isFinishing()) {
            encodingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }
        // Only request code 103 with RESULT_OK closes this screen; every result still reaches the
        // base class.
        if (requestCode == 103) {
            switch (resultCode) {
                case RESULT_OK:
                    finish();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // A saved video is already stored as a draft, so back leaves without asking; otherwise the
        // user confirms first.
        if (saved) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * The right button closes the dialog and finishes the activity; the left one only closes the
     * dialog.
     */
    public void showExitDialog() {
        new CommonDialog.AlertDialogBuilder(this)
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.record_camera_exit_dialog_message))
                .setLeftButton(getString(R.string.record_camera_cancel_dialog_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setRightButton(getString(R.string.record_camera_cancel_dialog_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
    }

    @Override
    public void finish() {
        if (StringUtils.isNotEmpty(this.outputPath)) {
        }
        super.finish();
    }


    /**
     * The cover path comes from the video path, for example "/x/abc.mp4" gives "/x/abc.jpg". Any
     * failure while reading "voicemodel", including a missing extra, is swallowed and leaves
     * themeSingle null, and then applyTheme does nothing. It always returns true.
     */
    private boolean loadIntentData() {
        cacheDir = VideoApplication.getInstance().getThemeDir();
        if (getIntent() != null && getIntent().getStringExtra("output") != null) {
            outputPath = getIntent().getStringExtra("output");
        }
        videoPath = mediaObject.getOutputVideoPath();
        if (StringUtils.isNotEmpty(videoPath)) {
            coverPath = videoPath.replace(".mp4", ".jpg");
        }
        if (getIntent() != null) {
            duration = getIntent().getIntExtra("duration", 0);
        }


        if (getIntent() != null) {
            duration = getIntent().getIntExtra("duration", 0);
        }

        try {
            if (getIntent() != null) {
                voiceModel = (VoiceModel) getIntent().getSerializableExtra(
                        "voicemodel");
                themeSingle = voiceModel.mPoThemeSingle;
            }
        } catch (Exception e) {
        }

        Logger.debug("mCoverPath=" + coverPath);
        Logger.debug("mVideoPath=" + videoPath);

        return true;
    }

    /**
     * Inflates the layout, wires the click listeners and sizes the preview square. When the video
     * exists, it takes a thumbnail from it and writes it as a quality-100 JPEG to coverPath,
     * creating the file if needed, so a cover exists before any encode.
     */
    private void initViews5() {
        setContentView(R.layout.activity_video_preview_x);
        sendVideoLayout = (RelativeLayout) findViewById(R.id.real_send_video);
        sendVideoLayout.setOnClickListener(this);
        textView1 = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        videoImageView = (ImageView) findViewById(R.id.video_imageview);
        if (StringUtils.isNotEmpty(videoPath) && FileUtils.exists(videoPath)) {
            // createVideoThumbnail may return null; the image view is then cleared and no cover is
            // written.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            videoImageView.setImageBitmap(bitmap);
            if (bitmap != null && StringUtils.isNotEmpty(coverPath)) {
                File file = new File(coverPath);
                if (file != null && !file.exists()) {
                    try {
                        Logger.debug("f.createNewFile() " + file.createNewFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        playStatusView = (ImageView) findViewById(R.id.play_status);
        playStatusView.setOnClickListener(this);
        muteStatusView = (ImageView) findViewById(R.id.mute_status);
        muteStatusView.setOnClickListener(this);
        themeGroupLayout = (ThemeGroupLayout) findViewById(R.id.themes);
        findViewById(R.id.titleLeft).setOnClickListener(this);


        // titleTextView and titleRightTextView come from the base class.
        titleTextView.setText(R.string.record_publish_pre);

        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText(R.string.save_local_text);
        titleRightTextView.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.preview_layout).getLayoutParams();
        params.height = previewSize;
        params.width = params.height;

    }


    /**
     * Refuses to run again while an encode is running or when the activity is finishing. It clears
     * any leftover chain messages so polling from an earlier run cannot fire, then starts the
     * chain.
     */
    private void startEncoding() {
        if (encoding) {
            return;
        }
        if (mediaObject == null || isFinishing()) {
            return;
        }

        playVideo();
        EventStatistics.onEvent(this, "preview_encode_start");
        encoding = true;
        handler.removeMessages(HANDLER_UPDATE_ENCODING_PROGRESS);
        handler.removeMessages(HANDLER_ENCODING_START);
        handler.removeMessages(HANDLER_ENCODING_PROGRESS);
        handler.removeMessages(HANDLER_ENCODING_END);
        handler.sendEmptyMessage(HANDLER_ENCODING_START);
    }

    // 停止播放视频
    private void stopPreview() {
        surfaceView.stopPlayback();
        surfaceView.release2();

        playStatusView.setVisibility(View.GONE);
    }

    /**
     * Releases the filter when the surface reports completion, unless the activity is finishing.
     */
    private ThemeSufaceView.OnCompleteListener encodeCompleteListener = new ThemeSufaceView.OnCompleteListener() {

        @Override
        public void onComplete() {
            if (!isFinishing()) {
                surfaceView.release2();
            }
        }
    };

    /**
     * Called by the save task only when the user pressed send. It uploads only when a network is
     * available; otherwise nothing is sent, and because saved is now true, the next send press
     * uploads directly.
     */
    private void onEncodeComplete(String key, String videoPath, String coverPath) {
        // The duration was read before the parser was freed.
        UtilityAdapter.FilterParserInfo(6);
        Logger.debug("mVideoPath=" + this.videoPath);
        if (NetworkUtils.isNetworkAvailable(this)) {
            sendVideo();
        }

    }
}
