/*
 * Shows a square, looping preview of a recorded video with a music theme applied through
 * ThemeSufaceView, and lets the user pause it, mute the original sound, save it as a local draft
 * or send it. Startup runs onCreate (read intent extras, build views, configure the preview), then
 * onStart (bind the send service, apply the theme), then onResume, which posts
 * HANDLER_PLAYBACK_PROGRESS to encodeHandler to start playback. Saving or sending calls
 * startEncoding, which drives a message chain on encodeHandler: start, poll native progress every
 * 200 ms, then end, which runs encodeAndSave on a background task. After that the video is either
 * sent through sendVideoFast or the screen closes, depending on sendAfterSave. Native callbacks
 * arrive in ndkNotify and are turned into encodeHandler messages. The flags isEncoding, isSaved
 * and sendAfterSave coordinate these paths.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.app.AlertDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.camera.ThumbnailExtractor;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.log.EventReporter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.DraftManager;
import com.yixia.videoeditor.ui.helper.DraftSaver;
import com.yixia.videoeditor.ui.helper.StatisticsUtil;
import com.yixia.videoeditor.ui.login.LoginActivity;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.recorder.view.ThemeGroupLayout;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频预览界面
 */
public class VideoPreviewActivityX extends RecordBaseActivity implements View.OnClickListener, UtilityAdapter.OnNativeListener {

    // 界面主预览视频
    private ThemeSufaceView themeSurfaceView;

    /**
     * Shows the MINI_KIND thumbnail of the output video built in initViews; stays empty when the
     * file is missing or no thumbnail can be made.
     */
    private ImageView videoImage;
    private RelativeLayout sendButton;
    /**
     * All four tab labels share one click path that opens VideoPreviewActivity2; the tapped one is
     * disabled on click and all four are re-enabled in onResume.
     */
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;

    /**
     * the playback of preview is stopped
     */
    private boolean isPlaybackStopped;
    /**
     * Set in onPause and consumed once in onResume, so the play button is shown again after
     * returning to the screen.
     */
    private boolean resumeFromPause;

    private String oldThemeName;
    /**
     * theme object
     */
    private POThemeSingle theme;

    /**
     * 当前界面音频绑定的数据类
     */
    private VoiceModel voiceModel;

    // 屏幕尺寸
    private int screenWidth;
    private int screenHeight;

    /**
     * output path of video
     */
    private String outputVideoPath;
    /**
     * cover path
     */
    private String coverPath;
    /**
     * screenshot path
     */
    private String screenshotPath;

    /**
     * duration of video
     */
    private int duration;

    /**
     * path of temp video
     */
    private String tempVideoPath;

    // 播放状态、原音开关按钮
    private ImageView playStatusView, muteStatusView;

    /**
     * Created lazily by updateEncodingProgress and reused afterwards; dismissEncodingDialog hides
     * it but keeps the instance.
     */
    private ProgressDialog encodingDialog;
    /**
     * Progress wheel inside the custom dialog_encoding layout that replaces the encoding dialog's
     * content; only valid once encodingDialog has been built.
     */
    private ProgressWheel encodingProgressWheel;

    // 为theme目录设置一个缓存
    private File cacheDir;

    private ThemeGroupLayout themeGroupLayout;

    /**
     * These three music fields are copied into mediaObject.mThemeObject in encodeAndSave before
     * the media object is written.
     */
    private String musicPath;
    private String musicTitle;
    private String musicThemeName;

    /**
     * Time stamp taken when the HANDLER_ENCODING_START message is handled.
     */
    private long encodeStartTime;
    /**
     * Time of the last buffer notification forwarded by ndkNotify; used to pass at most one update
     * per 200 ms.
     */
    private long lastBufferTime;
    /**
     * Despite its name, this dialog shows playback buffering progress; it is built in
     * updateBufferProgress and set back to null by dismissUploadDialog.
     */
    private ProgressDialog uploadDialog;

    /**
     * True from startEncoding until the save task's onPostExecute or onPause. It blocks a second
     * encode, buffer updates and playback restarts.
     */
    private boolean isEncoding;
    /**
     * Set when encodeAndSave starts; the home-key receiver reads it to tell the saving phase from
     * the encoding phase.
     */
    private boolean isSaving;
    /**
     * Set by the send button, so that a successful save goes on to send instead of closing the
     * screen.
     */
    private boolean sendAfterSave;
    /**
     * Set after a successful save. From then on the save button only shows a toast, the send
     * button sends straight away and back closes without asking.
     */
    private boolean isSaved;

    // 上传服务
    protected UploaderService uploadService;
    /**
     * Bound in onStart and unbound in onStop, separately from uploadService, which lives from
     * onCreate to onDestroy. Null whenever unbound, which makes uploads and sendVideoFast fail
     * fast.
     */
    private UploaderService sendService;

    /**
     * 对话框显示位置偏移量
     */
    private int loadingOffsetY;
    /**
     * Built lazily with the offset from initPreviewView; dismissLoading sets it back to null, so
     * the next showLoading builds a new one.
     */
    private ProgressDialog loadingDialog;

    /**
     * Keeps uploadService in step with the binding made in onCreate and released in onDestroy.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploadService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadService = ((UploaderService.LocalBinder) service).getService();
        }
    };

    /**
     * mediaObject is not declared in this class and must be set once super.onCreate returns;
     * without it the screen shows a toast and closes before any view is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindUploaderService();

        // 屏幕尺寸
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        if (mediaObject == null) {
            ToastUtils.showLong(R.string.record_read_object_faild);
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The order matters: loadIntentData fills cacheDir, the paths and the theme, which
        // initViews (cover file) and initPreviewView (surface setup and dialog offset) then read.
        // showLoading needs loadingOffsetY from initPreviewView.
        loadIntentData();
        initViews();
        initPreviewView();

        listenHomeKey();
        showLoading();
    }

    /**
     * 绑定上传服务
     */
    private void bindUploaderService() {
        // BIND_AUTO_CREATE creates the service if it is not already running for as long as the
        // binding lasts.
        Intent uploadServiceIntent = new Intent(this, UploaderService.class);
        bindService(uploadServiceIntent, uploadServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取上一个界面传过来的数据
     *
     * @return a boolean.
     */
    private boolean loadIntentData() {
        // 为theme目录设置一个缓存
        cacheDir = VideoApplication.getAppCacheDir();

        // The "output" extra becomes tempVideoPath, later passed to the surface view as its input
        // path in applyMusicTheme.
        if (getIntent() != null
                && getIntent().getStringExtra("output") != null) {
            tempVideoPath = getIntent().getStringExtra("output");
        }

        outputVideoPath = mediaObject.getOutputVideoPath();

        // The cover sits next to the output video with the extension swapped, e.g. "/v/abc.mp4"
        // gives "/v/abc.jpg"; every ".mp4" in the path is replaced.
        if (StringUtils.isNotEmpty(outputVideoPath)) {
            coverPath = outputVideoPath.replace(".mp4", ".jpg");
        }
        if (getIntent() != null) {

            // 传过来的时长直接保存起来
            duration = getIntent().getIntExtra("duration", 0);
        }

        if (getIntent() != null) {

            // 传过来的时长直接保存起来
            duration = getIntent().getIntExtra("duration", 0);
        }

        // Any failure reading the serialized voice model is ignored, leaving voiceModel and theme
        // null, so applyMusicTheme then does nothing.
        try {
            if (getIntent() != null) {
                voiceModel = (VoiceModel) getIntent().getSerializableExtra("voicemodel");
                if (voiceModel != null) {
                    theme = voiceModel.theme;
                }
            }
        } catch (Exception e) {}

        Logger.info("mCoverPath=" + coverPath);
        Logger.info("mVideoPath=" + outputVideoPath);
        return true;
    }

    /**
     * Inflates the layout, wires every clickable view to onClick, and writes a first cover image
     * from the video thumbnail.
     */
    private void initViews() {
        // 将布局载入进来
        setContentView(R.layout.activity_video_preview_x);

        sendButton = ((RelativeLayout) findViewById(R.id.real_send_video));
        sendButton.setOnClickListener(this);

        tabText1 = ((TextView) findViewById(R.id.textView));
        tabText2 = ((TextView) findViewById(R.id.textView2));
        tabText3 = ((TextView) findViewById(R.id.textView3));
        tabText4 = ((TextView) findViewById(R.id.textView4));
        tabText1.setOnClickListener(this);
        tabText2.setOnClickListener(this);
        tabText3.setOnClickListener(this);
        tabText4.setOnClickListener(this);

        videoImage = ((ImageView) findViewById(R.id.video_imageview));

        if (StringUtils.isNotEmpty(outputVideoPath)) {
            if (FileUtils.fileExists(outputVideoPath)) {
                // createVideoThumbnail may return null; then the image view is cleared and no
                // cover file is written.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(outputVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                videoImage.setImageBitmap(bitmap);

                if (bitmap != null && StringUtils.isNotEmpty(coverPath)) {
                    File f = new File(coverPath);
                    if (f != null) {
                        if (!f.exists()) {
                            try {
                                Logger.info("f.createNewFile() " + f.createNewFile());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Writes the thumbnail as a JPEG at quality 100 to coverPath; encodeAndSave
                    // later passes the same coverPath to ThumbnailExtractor.extract.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(f));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        playStatusView = (ImageView) findViewById(R.id.play_status);
        playStatusView.setOnClickListener(this);

        muteStatusView = (ImageView) findViewById(R.id.mute_status);
        muteStatusView.setOnClickListener(this);

        themeGroupLayout = (ThemeGroupLayout) findViewById(R.id.themes);

        // 初始化标题栏的控件
        findViewById(R.id.titleLeft).setOnClickListener(this);
        // titleText and rightText are not declared in this class; the right title text becomes the
        // save-to-local action.
        titleText.setText(R.string.record_publish_pre);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.save_local_text);
        rightText.setOnClickListener(this);

        // 设置视频显示View的大小
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) findViewById(R.id.preview_layout).getLayoutParams());
        params.height = screenWidth;
        params.width = params.height;
    }

    /**
     * Points the theme surface view at the media object, shared resource folders, the launching
     * intent and the output and screenshot paths, and works out where the loading dialog goes.
     */
    private void initPreviewView() {
        // 视频预览初始化
        themeSurfaceView = (ThemeSufaceView) findViewById(R.id.videoview);
        // When the preview completes, the listener releases the surface view's filter unless the
        // activity is finishing.
        themeSurfaceView.setOnComplateListener(previewCompleteListener);
        themeSurfaceView.setOnClickListener(this);
        themeSurfaceView.setMediaObject(mediaObject);

        // The common source path is set only when the cache directory exists; the music voice
        // filter path is set whether or not it exists.
        if (FileUtils.dirExists(cacheDir)) {
            themeSurfaceView.setCommomSourcePath(new File(cacheDir, "Common/source").getAbsolutePath());
        }

        themeSurfaceView.setMusicVoiceFilter(new File(cacheDir, "MusicVoiceCommon").getAbsolutePath());
        themeSurfaceView.setIntent(getIntent());

        themeSurfaceView.setOutputPath(outputVideoPath);

        if (StringUtils.isNotEmpty(outputVideoPath)) {

            // 截屏文件是输出目录下的output.rgba文件
            screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
            themeSurfaceView.setScreenshotOutputPath(screenshotPath);
        }

        // 预览区域是边长等于屏幕宽度的正方形
        int top = DensityUtils.dipToPx(this, 48 + 1);
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) findViewById(R.id.preview_layout).getLayoutParams());
        params.height = screenWidth;
        params.width = params.height;

        // 加载框偏移量
        loadingOffsetY = (params.height / 2) + top - DensityUtils.dipToPx(this, 120) / 2;
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Clearing isPlaybackStopped lets updateBufferProgress show buffering again.
        isPlaybackStopped = false;
        themeSurfaceView.resumePreview();
        playStatusView.setVisibility(View.GONE);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Setting isPlaybackStopped makes updateBufferProgress ignore buffer updates while paused.
        isPlaybackStopped = true;
        themeSurfaceView.pausePreview();
        playStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * 预览是否正在播放
     */
    private boolean isPreviewPlaying() {
        // Returns false while the surface view has not been looked up yet.
        if (themeSurfaceView != null) {
            if (themeSurfaceView.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            // Tapping the video toggles between playing and paused, based on the surface view's
            // own playing state.
            case R.id.videoview:
                if (isPreviewPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.play_status:
                /** 开始播放 */
                startPlayback();
                break;
            // Save action: after a successful save it only repeats the saved toast; otherwise it
            // starts the encode and save chain.
            case R.id.titleRightTextView:
                if (isSaved) {
                    ToastUtils.show(R.string.auto_saveto_draft);
                } else {
                    startEncoding();
                }
                break;
            // Selected means the original sound is muted. The background icon follows the state,
            // and postPreviewUpdate restarts playback 100 ms later so the change is heard.
            case R.id.mute_status:

                /** 原音选中 */
                if (muteStatusView.isSelected()) {
                    themeSurfaceView.setOrgiMute(false);
                    muteStatusView.setSelected(false);
                    muteStatusView.setBackgroundResource(R.drawable.preview_music_original);
                } else {
                    themeSurfaceView.setOrgiMute(true);
                    muteStatusView.setBackgroundResource(R.drawable.preview_music_original_disable);
                    muteStatusView.setSelected(true);
                }
                postPreviewUpdate();
                break;
            case R.id.real_send_video:
                // Sending needs a saved video: if there is none yet, sendAfterSave makes the save
                // task call finishPreviewAndSend when it succeeds.
                if (isSaved) {
                    // 已经保存就直接发送
                    sendVideoFast();
                } else if (!isSaved) {
                    // 未保存就先保存再发送
                    sendAfterSave = true;
                    startEncoding();
                }
                break;
            case R.id.textView:
            case R.id.textView2:
            case R.id.textView3:
            case R.id.textView4:
                // Disables the tapped tab to stop repeat taps, then calls onPause directly so the
                // preview stops and its surface is released before the next screen opens.
                v.setEnabled(false);
                onPause();
                showLoading();
                // After 500 ms this activity's own intent is reused with the music voice extras
                // added, so the next screen gets every original extra too. The loading dialog is
                // closed afterwards on the UI thread.
                encodeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getIntent();
                        intent.putExtra("music_voice", true);
                        if (theme != null) {
                            intent.putExtra("music_voice_path", theme.musicPath);
                        }
                        if (VideoPreviewActivityX.this != null) {
                            intent.setClass(VideoPreviewActivityX.this, VideoPreviewActivity2.class);

                            startActivity(intent);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                    }
                }, 500);
            default:
                break;
        }
    }

    /**
     * 返回主界面
     */
    protected void goHome(boolean saved, boolean animDraft) {
        // 关闭此页面
        finish();
        // 播放退出动画
        if (animDraft) {
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_draft);
        } else {
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_shareactivity);
        }
        Intent intent = new Intent();
        intent.setClass(VideoPreviewActivityX.this, FragmentTabsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "ShareVideoActivity");
        intent.putExtra("keep", true);

        if (saved) {
            intent.putExtra("to", "FragmentDraft");
        }
        startActivity(intent);
    }

    /**
     * 开始快速上传
     */
    private void uploadVideo(String key, String videoPath, String coverPath, int duration, int type, String topic,
                             String content) {
        if (sendService != null) {
            sendService.upload(key, videoPath, coverPath, duration / 1000, VideoApplication.getUserId(), type,
                    "", "", topic, content, false, "", topic, 480, 480);
        }
    }

    /**
     * Registers as the native listener so ndkNotify gets callbacks while visible, shows the play
     * button once after a pause, re-enables the tabs and schedules playback to restart.
     */
    @Override
    public void onResume() {
        super.onResume();
        UtilityAdapter.registerNativeListener(this);
        if (themeSurfaceView != null && resumeFromPause) {
            resumeFromPause = false;
            playStatusView.setVisibility(View.VISIBLE);
        }
        tabText1.setEnabled(true);
        tabText2.setEnabled(true);
        tabText3.setEnabled(true);
        tabText4.setEnabled(true);

        postPreviewUpdate();
    }


    /**
     * 更新视频播放状态
     */
    private synchronized void postPreviewUpdate() {
        isPlaybackStopped = false;
        encodeHandler.removeMessages(HANDLER_PLAYBACK_PROGRESS);
        encodeHandler.sendEmptyMessageDelayed(HANDLER_PLAYBACK_PROGRESS, 100);
    }

    /**
     * Undoes onResume: stops native callbacks, stops playback and releases the filter, and closes
     * all three dialogs.
     */
    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.registerNativeListener(null);
        themeSurfaceView.setOnResume(true);
        if (themeSurfaceView != null) {
            resumeFromPause = true;
            resetPreviewState();
        }
        dismissLoading();
        dismissUploadDialog();
        dismissEncodingDialog();
        // If encoding is under way, its pending messages are dropped so the chain never reaches
        // encodeAndSave; clearing isEncoding lets startEncoding run again later.
        if (isEncoding) {
            isEncoding = false;
            encodeHandler.removeMessages(HANDLER_PLAYBACK_BUFFER);
            encodeHandler.removeMessages(HANDLER_ENCODING_START);
            encodeHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
            encodeHandler.removeMessages(HANDLER_ENCODING_END);
        }
        if (themeSurfaceView != null) {
            // The surface is released last, after playback has been stopped.
            themeSurfaceView.releaseSurface();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        /** 绑定分享服务 */
        Intent sendServiceIntent = new Intent(this, UploaderService.class);
        bindService(sendServiceIntent, sendServiceConnection, Context.BIND_AUTO_CREATE);

        applyMusicTheme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbindService throws IllegalArgumentException when the connection is not bound; that is
        // ignored here.
        try {
            unbindService(sendServiceConnection);
        } catch (Exception e) {
        }
    }

    // 视频分享服务连接
    private ServiceConnection sendServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sendService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sendService = ((UploaderService.LocalBinder) service).getService();
        }
    };

    @Override
    protected void onDestroy() {
        /* home键广播反注册 */
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }

        try {
            /** 解绑上传服务 */
            if (uploadServiceConnection != null) {
                unbindService(uploadServiceConnection);
            }
        } catch (Exception e) {
        }


        UtilityAdapter.FilterParserInfo(6);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFinishing()) {
            return;
        }

        switch (requestCode) {
            case 103:

                switch (resultCode) {
                    case RESULT_OK:
                        finish();
                        break;
                }
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 应用音乐主题
     */
    private void applyMusicTheme() {

        if (theme != null) {
            if (mediaObject.mThemeObject == null) {
                mediaObject.mThemeObject = new ThemeObject();
            }
            mediaObject.mThemeObject.mMVThemeName = theme.themeName;

            themeSurfaceView.reset();
            themeSurfaceView.setMVPath(theme.themeFolder);
            themeSurfaceView.setTheme(theme);
            themeSurfaceView.setMusicPath(theme.musicPath);
            themeSurfaceView.setMusicVoicePath(theme.musicPath);
            themeSurfaceView.setMusicVoice(true);
            themeSurfaceView.setInputPath(tempVideoPath);
        }
    }

    // 以下进行编码、保存的处理
    /**
     * 开始编码视频
     */
    private void startEncoding() {
        if (!isEncoding && mediaObject != null && !isFinishing()) {
            pausePlayback();
            StatisticsUtil.onEvent(VideoPreviewActivityX.this, "preview_encode_start");
            isEncoding = true;
            encodeHandler.removeMessages(HANDLER_PLAYBACK_BUFFER);
            encodeHandler.removeMessages(HANDLER_ENCODING_START);
            encodeHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
            encodeHandler.removeMessages(HANDLER_ENCODING_END);
            encodeHandler.sendEmptyMessage(HANDLER_ENCODING_START);
        }
    }


    /** 保存本地 */
    private void encodeAndSave() {
        isSaving = true;

        new BaseAsyncTask2<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                Logger.info("tester", "mCurrentTheme.themeName>>>" + (theme != null ? theme.themeName : null) + "<<<<<<oldThemeName>>>" + oldThemeName);

                if (mediaObject.mThemeObject == null) {
                    mediaObject.mThemeObject = new ThemeObject();
                }
                // Makes a 480x480 cover from the screenshot file; its result, together with the
                // size check below, decides whether a draft is saved.
                boolean ret = ThumbnailExtractor.extract(screenshotPath, coverPath, String.format("%dx%d", 480, 480));
                // 判断视频的大小
                File f = new File(mediaObject.getOutputVideoPath());
                // Files under 50 * 1024 = 51200 bytes count as failed; for example, a 40 KB output
                // skips saveDraft even if the cover was made.
                if (f == null || !f.exists() || f.length() < 50 * 1024) {
                    ret = false;
                }

                mediaObject.mThemeObject.mMusicPath = musicPath;
                mediaObject.mThemeObject.mMusicTitle = musicTitle;
                mediaObject.mThemeObject.mMusicThemeName = musicThemeName;

                Logger.info("tester", "mCurrentMusicPath::" + musicPath + "mCurrentMusicTitle::" + musicTitle + "mCurrentMusicName::" + musicThemeName);

                // 保存视频对象
                MediaObject.writeFile(mediaObject);

                if (ret) {
                    // 需要保存草稿
                    saveDraft(true);
                }
                // The video record is saved whether or not the draft was saved. The task's result
                // depends only on coverPath being non-empty.
                DraftSaver.saveVideoRecord(VideoPreviewActivityX.this, mediaObject.getKey(), outputVideoPath);

                return StringUtils.isNotEmpty(coverPath);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                isEncoding = false;
                // On success the path is stored. onBackPressed now finishes at once because
                // isSaved is already true. On failure the user sees a transcoding error and the
                // failure is reported.
                if (result) {
                    // 保存成功
                    isSaved = true;
                    PreferenceUtils.saveVideoPath(VideoPreviewActivityX.this, outputVideoPath);
                    if (sendAfterSave) {
                        // 编码保存结束后是否立即发送
                        finishPreviewAndSend(mediaObject.getKey(), outputVideoPath, coverPath);
                    } else {
                        onBackPressed();
                    }
                    ToastUtils.show(R.string.auto_saveto_draft);
                } else {
                    ToastUtils.showLong(R.string.video_transcoding_faild);
                    EventReporter.reportTranscodeFailed(0);
                }
            }
        }.execute();
    }

    /**
     * 保存视频到草稿箱
     *
     * @param status
     */
    private void saveDraft(boolean status) {
        PODrafts draft = new PODrafts();

        try {
            draft.mThemeObject = mediaObject.mThemeObject;
            draft.themeInfo = new Gson().toJson(mediaObject.mThemeObject);
            draft.coverPath = coverPath;
            // The draft stores the video path without its extension, e.g. "/v/abc.mp4" becomes
            // "/v/abc".
            draft.videoPath = outputVideoPath.replace(".mp4", "");
            draft.key = mediaObject.getKey();
            draft.duration = duration;
            draft.videoType = getVideoType();
            draft.mediaType = getMediaType();
            draft.themeTopic = theme.topic;
            draft.topic = StringUtils.formatTopic(getIntent().getStringExtra("topic"), "#", "#");
            draft.themeName = getIntent().getStringExtra("themeName");
            draft.status = status ? 10 : 11;
            // json is filled last so the serialized draft already holds every other field.
            draft.json = new Gson().toJson(draft);
        } catch (Exception e) {
            Logger.error(e);
        }
        // 保存草稿
        DraftManager.save(draft);
    }

    /**
     * 获取视频类型
     */
    private int getVideoType() {
        int videoType;

        videoType = PrefsStore.getInt("user_group", 0) == 108 ? -1 : 2;

        return videoType;
    }

    /**
     * 获取媒体类型
     */
    private int getMediaType() {
        int type = 0;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("extra_media_video_multi", false)) {
                type = 4;
            } else if (intent.getBooleanExtra("extra_media_import_video_online", false)) {
                type = 3;
            } else if (intent.getBooleanExtra("extra_media_import_video", false)) {
                type = 1;
            } else if (intent.getBooleanExtra("extra_media_import_image", false)) {
                type = 2;
            }
        }
        return type;
    }

    /**
     * 编码结束后发送视频
     */
    private void finishPreviewAndSend(String key, String videoPath, String coverPath) {
        // 不超过三秒的要重新获取一遍时长
        if (duration <= 3 * 1000) {
            duration = UtilityAdapter.FilterParserInfo(5);
        }

        UtilityAdapter.FilterParserInfo(6);

        Logger.info("mVideoPath=" + outputVideoPath);

        // 判断有无网络

        if (NetworkUtils.isNetworkAvailable(this)) {
            // 发送视频
            sendVideoFast();
        }
    }

    /**
     * 重置预览状态
     */
    private void resetPreviewState() {
        themeSurfaceView.stopPlayback();
        themeSurfaceView.releaseFilter();
        playStatusView.setVisibility(View.GONE);
    }

    /**
     * 预览播放完成的回调
     */
    private ThemeSufaceView.ThemeCompleteListener previewCompleteListener = new ThemeSufaceView.ThemeCompleteListener() {

        @Override
        public void onComplete() {
            if (!isFinishing()) {
                themeSurfaceView.releaseFilter();
            }
        }
    };

    @Override
    public void ndkNotify(int id, int msg) {
        switch (id) {
            case 2:
                // 缓冲进度
                if (!isFinishing()) {
                    // Buffer progress is ignored while encoding, since the encoding dialog is the
                    // one in use.
                    if (isEncoding) {
                        return;
                    }
                    // ndk监听器消息推送
                    if (System.currentTimeMillis() - lastBufferTime > 200 || msg >= 100) {
                        Logger.info("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + msg);
                        lastBufferTime = System.currentTimeMillis();
                        Message m = encodeHandler.obtainMessage(HANDLER_PLAYBACK_BUFFER, msg);
                        encodeHandler.sendMessage(m);
                    }
                }
                break;
            case 1:
                // 原生层的消息直接转发给Handler
                if (!isFinishing()) {
                    // The native value becomes the message's what code, so values 2 or 3 reach
                    // HANDLER_PLAYBACK_PROGRESS or HANDLER_PREVIEW_ERROR directly.
                    encodeHandler.sendEmptyMessage(msg);
                }
                break;
        }
    }

    private void dismissEncodingDialog() {
        if (encodingDialog != null && encodingDialog.isShowing() && !isFinishing()) {
            encodingDialog.dismiss();
        }
    }

    // 显示编码进度
    private void updateEncodingProgress(int progress) {
        if (isFinishing() && !isEncoding) {
            return;
        }
        if (encodingDialog == null) {
            encodingDialog = new ProgressDialog(context);
            encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            encodingDialog.setIndeterminate(true);
            encodingDialog.show();
            View view = LayoutInflater.from(VideoPreviewActivityX.this).inflate(R.layout.dialog_encoding, null);
            encodingProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);
            encodingDialog.setContentView(view);
            encodingDialog.setCanceledOnTouchOutside(false);
            encodingDialog.setCancelable(false);
        }

        if (progress >= 100) {
            encodingProgressWheel.setProgressEx(progress);
            if (encodingDialog.isShowing() && !isFinishing()) {
                encodingDialog.dismiss();
            }
        } else {
            encodingProgressWheel.setProgressEx(progress);
            encodingDialog.show();
        }
    }

    /**
     * Ignored while finishing or while playback is paused. createProgressDialog and progressWheel
     * come from outside this class. The dialog can be cancelled by the user and closes once
     * progress reaches 100.
     */
    private void updateBufferProgress(int progress) {
        if (isFinishing()) {
            return;
        }
        if (isPlaybackStopped) {
            return;
        }
        if (uploadDialog == null) {
            uploadDialog = createProgressDialog();
            uploadDialog.setCanceledOnTouchOutside(true);
            uploadDialog.setCancelable(true);
            uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            uploadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                }
            });
        }

        if (progress >= 100) {
            progressWheel.setProgressEx(progress);
            if (uploadDialog.isShowing() && !isFinishing()) {
                uploadDialog.dismiss();
            }
        } else {
            progressWheel.setProgressEx(progress);
            uploadDialog.show();
        }
    }

    /** 发送主视频 */
    private void sendVideoFast() {
        if (isFinishing()) {
            return;
        }
        new BaseAsyncTask2<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                if (sendService == null) {
                    // 服务没开启
                    return -1;
                } else {
                    // 开启状态
                    Logger.info("mMediaObject.getKey()=" + mediaObject.getKey());
                    Logger.info("mVideoTempPath=" + tempVideoPath);
                    Logger.info("mCoverPath=" + coverPath);
                    Logger.info("duration=" + duration);

                    // 拼接内容
                    String content = getString(R.string.send_video_fast_content, theme.themeDisplayName, theme.topic);

                    // Topics come from the theme topic: "#a#" gives "a", "a|b" gives "a#b", and
                    // one with neither gives "". When both signs appear, the "|" replacement,
                    // applied to the original topic, wins.
                    String topics = "";

                    if (theme.topic.contains("#")) {
                        topics = theme.topic.replace("#", "");
                    }

                    if (theme.topic.contains("|")) {
                        topics = theme.topic.replace("|", "#");
                    }

                    Logger.info("topics = " + topics);
                    // 发起上传请求
                    uploadVideo(mediaObject.getKey(), outputVideoPath, coverPath, duration, 2, topics, content);

                    if (!DraftSaver.publishVideo(VideoPreviewActivityX.this, outputVideoPath, content, false, false, false, false, false, "", "", false, 2, 0, topics, true, "", "", theme.topic, false, false, false, false, false, false, false, false)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                switch (result) {
                    case 0: {

                        // On success, logs the upload start, sets the record_tips_5.0 preference
                        // to false and returns to the main tabs.
                        StatisticsUtil.onEventLabel(VideoPreviewActivityX.this, "begin_upload", "begin_upload");
                        // 发送成功
                        PrefsStore.putBoolean("record_tips_5.0", false);
                        goHome(false, false);
                        break;
                    }
                    case -2: {
                        ToastUtils.showLong(R.string.weibo_expired_hint);
                        VideoApplication.getCurrentUser().isWeibo = false;
                        if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
                            VideoApplication.logout();
                            Intent intent = new Intent(VideoPreviewActivityX.this, LoginActivity.class);
                            intent.putExtra("weibo_token_error", true);
                            startActivity(intent);
                        } else {
                            new AlertDialog.Builder(VideoPreviewActivityX.this).setTitle(R.string.hint)
                                    .setMessage(R.string.weibo_expired_hint2)
                                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setNeutralButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                        break;
                    }
                }
            }

        }.execute();
    }


    @Override
    public void onBackPressed() {
        if (isSaved) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * Both buttons close the dialog; only the positive one also closes this screen, dropping the
     * unsaved preview.
     */
    public void showExitDialog() {
        new ConfirmDialog.DialogBuilder(context).setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.record_camera_exit_dialog_message))
                .setNegativeButton(context.getString(R.string.record_camera_cancel_dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // 取消了返回
                        dialog.dismiss();
                    }
                }).setPositiveButton(context.getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                VideoPreviewActivityX.this.finish();
            }
        }).create().show();
    }

    @Override
    public void finish() {
        if (StringUtils.isNotEmpty(tempVideoPath)) {
        }
        super.finish();
    }

    /**
     * 视频处理消息
     */
    private Handler encodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ENCODING_START:
                    if (!isFinishing()) {
                        Logger.info("HANDLER_ENCODING_START");
                        encodeStartTime = System.currentTimeMillis();
                        resetPreviewState();
                        themeSurfaceView.recordMusicUse();

                        // The first progress poll runs right away; later polls are 200 ms apart
                        // until the native value reaches 100.
                        encodeHandler.sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
                    }
                    break;
                case HANDLER_ENCODING_PROGRESS:
                    // FilterParserInfo(4) is read as a percentage: below 100 the poll repeats, and
                    // 100 or more sends HANDLER_ENCODING_END.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    updateEncodingProgress(progress);
                    if (progress < 100) {
                        encodeHandler.sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
                    } else {
                        encodeHandler.sendEmptyMessage(HANDLER_ENCODING_END);
                    }
                    break;
                case HANDLER_ENCODING_END:
                    // 拿到编码后的时长
                    duration = UtilityAdapter.FilterParserInfo(5);
                    Logger.debug("[VideoPreviewActivity]" + "HANDLER_ENCODING_END" + "..." + "mDuration:" + duration);
                    themeSurfaceView.releaseFilter();
                    encodeAndSave();
                    break;
                case HANDLER_PLAYBACK_PROGRESS: {
                    // Skipped while finishing or encoding. Otherwise playback restarts with a
                    // freshly set up filter, and the loading dialog closes 800 ms later.
                    if (!isFinishing() && !isEncoding) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        }, 800);
                        startPlayback();
                        themeSurfaceView.releaseFilter();
                        themeSurfaceView.initFilter();
                        playStatusView.setVisibility(View.GONE);
                    }
                    break;
                }
                case HANDLER_PLAYBACK_BUFFER: {
                    // 显示缓冲进度
                    updateBufferProgress((Integer) msg.obj);
                    break;
                }
                case HANDLER_PREVIEW_ERROR: {
                    if (!isFinishing()) {
                        ToastUtils.showLong(R.string.record_preview_theme_load_faild);
                    }
                    break;
                }
                case HANDLER_CHECKVIEW: {
                    // Once this code arrives, it posts itself again every 100 ms until the message
                    // is removed.
                    sendEmptyMessageDelayed(HANDLER_CHECKVIEW, 100);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * HANDLER_PLAYBACK_PROGRESS (2) and HANDLER_PREVIEW_ERROR (3) are also the values ndkNotify
     * passes on for id 1, so native codes choose these cases directly.
     */
    private final static int HANDLER_ENCODING_START = 100;
    private final static int HANDLER_ENCODING_PROGRESS = 101;
    private final static int HANDLER_ENCODING_END = 102;
    private final static int HANDLER_PLAYBACK_BUFFER = 103;
    private final static int HANDLER_PLAYBACK_PROGRESS = 2;
    private final static int HANDLER_PREVIEW_ERROR = 3;
    private final static int HANDLER_CHECKVIEW = 105;
    /**
     * 处理home键的广播监听
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        final String reasonExtra = "reason", homeKey = "homekey", recentApps = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonExtra);
                if (TextUtils.equals(reason, homeKey)) {
                    if (VideoPreviewActivityX.this != null && !VideoPreviewActivityX.this.isSuspended()) {
                        StatisticsUtil.onEvent(VideoPreviewActivityX.this, "preview_encode_home");
                        if (isSaving) {
                            StatisticsUtil.onEvent(VideoPreviewActivityX.this, "preview_encode_home_snapshot");
                        } else if (isEncoding) {
                            StatisticsUtil.onEvent(VideoPreviewActivityX.this, "preview_encode_home_encode");
                        } else {
                            StatisticsUtil.onEvent(VideoPreviewActivityX.this, "preview_encode_home_preview");
                        }
                    }
                } else if (TextUtils.equals(reason, recentApps)) {
                }
            }
        }
    };
    private boolean isHomePressed = false;

    /**
     * 注册消息监听
     */
    private void listenHomeKey() {
        // 注册广播接收者接收ACTION_CLOSE_SYSTEM_DIALOGS消息
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this, null, loadingOffsetY, false);
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    private void dismissLoading() {
        // Setting the field to null forces the next showLoading to build a fresh dialog.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dismissUploadDialog() {
        // Setting the field to null makes the next buffer update build the dialog and its
        // listeners again.
        if (uploadDialog != null && uploadDialog.isShowing() && !isFinishing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

}
