/*
 * Previews a just-recorded video, re-encodes it through the native filter parser reached via
 * UtilityAdapter, and lets the user upload and then share it. onCreate derives the output, cover
 * and RGBA paths, builds a settings string from the media object and any theme, and posts an
 * encoding start message. The Handler then polls parser progress every 200 ms, and when the parser
 * reports 100 a background task writes the cover JPEG, persists the media object and draft, and
 * loads the output into a looping player. isEncoding and pendingEncode carry an interrupted encode
 * across onPause and onResume, and native callbacks arrive through ndkNotify only while the
 * listener is registered between onResume and onPause. Upload broadcasts move the send button from
 * progress to a finished state that opens the share screen.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.videoeditor.ui.helper.DraftSaver;
import com.yixia.videoeditor.ui.helper.StatisticsUtil;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.ui.record.config.RecordDefaults;
import com.yixia.videoeditor.recorder.view.ThemeGroupLayout;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.ui.widget.SurfaceVideoView;
import com.yixia.videoeditor.utils.DensityUtils;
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
import java.util.Locale;

/**
 * Acts as its own player-prepared listener, click listener for every button, and native listener;
 * mediaObject, titleView, context, progressWheel, createProgressDialog and isStopped are used here
 * without being declared, so they come from RecordBaseActivity.
 */
public class VideoPreviewActivityXBackup extends RecordBaseActivity implements
        MediaPlayer.OnPreparedListener, View.OnClickListener, UtilityAdapter.OnNativeListener {
    private SurfaceVideoView videoView;
    private ProgressBar progressBar;
    private TextView textView1, textView2, textView3, textView4,
            sendTextView;
    private ImageView coverView;
    private ImageView playStatusView;
    private POChannel channel;
    private int screenWidth, screenHeight;
    private String videoPath, coverPath, rgbaPath;
    private int duration;
    private boolean isEncoding;
    private PreviewSettings settings;
    private boolean wasPlayingBeforePause;
    private boolean isUploading, waitingForEncode;
    private boolean hasEncoded, hasUploaded;
    private long lastBufferNotifyTime, encodingStartTime;
    /**
     * Message codes for the Handler below; ndkNotify case 1 posts its arg directly as a message
     * code, so native code picks among these values by number.
     */
    private static final int HANDLER_RESET_PREVIEW = 2;
    private static final int HANDLER_THEME_LOAD_FAILED = 3;
    private static final int HANDLER_ENCODING_START = 100;
    private static final int HANDLER_ENCODING_UPDATE = 101;
    private static final int HANDLER_ENCODING_FINISH = 102;
    private static final int HANDLER_BUFFER_UPDATE = 103;
    private static final int HANDLER_UPDATE_VIDEOPROGRESS = 105;
    /**
     * Several constants share the value 103 but are used by different switches (Handler messages,
     * activity results, upload broadcast types), so they do not collide.
     */
    private static final int REQUEST_CODE_SHARE_PUBLISH = 103;
    private static final int UPLOAD_TYPE_START = 100;
    private static final int UPLOAD_TYPE_PROGRESS = 101;
    private static final int UPLOAD_TYPE_SUCCESS = 103;
    private ProgressDialog bufferDialog, encodingDialog;
    private boolean skipBuffer;
    private ProgressWheel encodingWheel;
    private POThemeSingle themeSingle;
    private RelativeLayout sendLayout;
    private ProgressButton sendButton;
    private String oldThemeName;
    private File commonDir;
    private ThemeGroupLayout themeLayout;
    private String tempOutput;
    private String musicPath, musicTitle, musicThemeName;
    /**
     * Set by onPause when it interrupts an encode, so that onResume can start the encode again
     * from the beginning.
     */
    private boolean pendingEncode;
    private VoiceModel voiceModel;
    private String scid;

    /**
     * 上传服务
     */
    protected UploaderService uploader;

    /**
     * 绑定Uploader对象
     */
    private ServiceConnection localUploaderConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploader = ((UploaderService.UploaderBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploader = null;
        }
    };

    /**
     * Created on the main thread as a field initializer, so every message here runs on the UI
     * thread; it drives the encode loop START → UPDATE (repeated) → FINISH, plus buffer dialog and
     * playback progress updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_RESET_PREVIEW:
                    if (!isFinishing()) {
                        settings.releaseParser();
                        playStatusView.setVisibility(View.GONE);
                    }
                    break;
                case HANDLER_THEME_LOAD_FAILED:
                    if (!isFinishing()) {
                        ToastUtils.showLong(R.string.record_preview_theme_load_faild);
                    }
                    break;
                // Frees any earlier parser and hides the play button before initParser passes a
                // fresh settings string to native code; polling begins immediately after.
                case HANDLER_ENCODING_START:
                    if (!isFinishing()) {
                        Logger.log("HANDLER_ENCODING_START");
                        encodingStartTime = System.currentTimeMillis();
                        resetPreview();
                        settings.initParser();
                        sendEmptyMessage(HANDLER_ENCODING_UPDATE);
                    }
                    break;
                case HANDLER_ENCODING_UPDATE:
                    // Parser info code 4 is read as a percentage; for example 40 reschedules this
                    // same message after 200 ms, while 100 or more hands off to FINISH once.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    showEncodingProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(HANDLER_ENCODING_UPDATE, 200);
                    } else {
                        sendEmptyMessage(HANDLER_ENCODING_FINISH);
                    }
                    break;
                case HANDLER_ENCODING_FINISH:
                    // The duration is taken from the parser before releaseParser frees it;
                    // saveEncodedVideo then runs the slow file work off the UI thread.
                    duration = UtilityAdapter.FilterParserInfo(5);
                    settings.releaseParser();
                    saveEncodedVideo();
                    break;
                case HANDLER_BUFFER_UPDATE:
                    showBufferProgress(((Integer) msg.obj).intValue());
                    break;
                // Reschedules itself every 100 ms while playing; the play state listener removes
                // pending copies when playback stops, which ends the loop.
                case HANDLER_UPDATE_VIDEOPROGRESS:
                    updateVideoProgress(videoView.getCurrentPosition());
                    sendEmptyMessageDelayed(HANDLER_UPDATE_VIDEOPROGRESS, 100);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: initData fills the paths that initViews needs for the cover, and initViews
     * creates settings, which applyTheme and startEncode both use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState );
        registerUploadReceivers();
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // finish is overridden below, so this exit shows the confirmation dialog instead of
        // closing at once.
        if (mediaObject == null) {
            ToastUtils.showLong(R.string.record_read_object_faild);
            finish();
            return;
        }
        // Keeps the screen on for the whole preview, including the encoding phase.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        initViews();
        initVideoView();
        applyTheme();
        startEncode();
        registerReceiver(homeKeyReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    /**
     * Binds the service through localUploaderConnection, which fills the uploader field; publish
     * and startUpload use uploaderService instead, which onStart binds through uploaderConnection.
     */
    private void registerUploadReceivers() {
        bindService(new Intent(this, UploaderService.class),
                localUploaderConnection, Context.BIND_AUTO_CREATE);
        IntentFilter uploadFilter = new IntentFilter(
                "com.yixia.vcamera.upload.broadcast");
        // The remove action is registered too, but uploadReceiver only acts on the plain upload
        // action.
        uploadFilter.addAction("com.yixia.vcamera.upload.remove.broadcast");
        registerReceiver(uploadReceiver, uploadFilter);
    }

    /**
     * 初始化数据
     *
     */
    private boolean initData() {
        // Returns true on every path; it only fills fields.
        commonDir = VideoApplication.getAppDir();

        if (getIntent() != null && getIntent().getStringExtra("output") != null) {
            tempOutput = getIntent().getStringExtra("output");
        }
        /**
         * 视频MP4文件
         */
        videoPath = mediaObject.getOutputVideoPath();
        /**
         * 视频封面图片
         */
        if (StringUtils.isNotEmpty(videoPath)) {
            // String.replace swaps every ".mp4" occurrence; for "/d/a.mp4" the cover becomes
            // "/d/a.jpg".
            coverPath = videoPath.replace(".mp4", ".jpg");
        }

        if (StringUtils.isNotEmpty(videoPath)) {
            // For "/d/a.mp4" this yields "/d/a/output.rgba", a file inside a folder named after
            // the video; the encoder writes frames there and saveEncodedVideo converts them to the
            // cover.
            rgbaPath = videoPath.replace(".mp4", "") + File.separator + "output.rgba";
        }
        if (getIntent() != null) {
            duration = getIntent().getIntExtra("duration", 0);
        }
        if (getIntent() != null) {
            duration = getIntent().getIntExtra("duration", 0);

        }
        // If the "voicemodel" extra is absent, reading its themeSingle throws, the empty catch
        // swallows it, themeSingle stays null, and applyTheme then does nothing.
        try {
            if (getIntent() != null ) {
                voiceModel = (VoiceModel) getIntent().getSerializableExtra("voicemodel");
                themeSingle = voiceModel.themeSingle;
            }
        } catch (Exception e) {

        }

        Logger.log("mCoverPath=" + coverPath);
        Logger.log("mVideoPath=" + videoPath);
        return true;
    }

    /**
     * 初始化视图
     *
     */
    private void initViews() {
        // Also writes an initial cover image from the source video, so a cover exists before
        // encoding finishes.
        setContentView(R.layout.activity_video_preview_x);
        sendLayout = (RelativeLayout) findViewById(R.id.real_send_video);
        sendTextView = (TextView) findViewById(R.id.textview_send_video);
        sendLayout.setOnClickListener(this);

        textView1 = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);

        /**
         * 初始化封面图片
         */
        coverView = (ImageView) findViewById(R.id.video_imageview);
        // Kind 1 is the MediaStore mini thumbnail size; the bitmap is shown at once and also saved
        // to coverPath.
        if (StringUtils.isNotEmpty(videoPath) && FileUtils.isFile(videoPath)) {
            Bitmap coverBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
            coverView.setImageBitmap(coverBitmap);

            // The cover file is created when missing, then JPEG-compressed at quality 100; a later
            // encode overwrites it with the RGBA-derived frame.
            if (StringUtils.isNotEmpty(coverPath)) {
                File f = new File(coverPath);
                if (f != null && !f.exists()) {
                    try {
                        Logger.log("f.createNewFile() " + f.createNewFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    coverBitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100,
                            new FileOutputStream(
                                    f
                            )
                    );
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 视频控制
         */
        playStatusView = (ImageView) findViewById(R.id.play_status);
        playStatusView.setOnClickListener(this);

        settings = new PreviewSettings();

        /**
         * 滤镜图片
         */
        themeLayout = (ThemeGroupLayout) findViewById(R.id.themes);
        findViewById(R.id.titleLeft).setOnClickListener(this);
        titleView.setText(R.string.record_publish_pre);
        settings.setMediaObject(mediaObject);
        // If the app directory is missing, commonPath stays null and buildSettings appends it as
        // the text "null".
        if (FileUtils.isDirectory(commonDir)) {
            settings.setCommonPath(new File(commonDir,
                    "Common/source")
                    .getAbsolutePath());
        }
        settings.setImportFlags(getIntent());
        settings.setOutputPath(mediaObject.getOutputVideoPath());

        // Forces a square preview whose side is the screen width; for example, a 1080 px wide
        // screen gives 1080 × 1080.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(
                R.id.preview_layout).getLayoutParams();
        params.height = screenWidth;
        params.width = params.height;
    }

    /**
     * 初始化视频播放器
     *
     */
    private void initVideoView() {
        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        progressBar = (ProgressBar) findViewById(R.id.video_progress);
        videoView.setOnPreparedListener(this);
        videoView
                .setOnPlayStateListener(new SurfaceVideoView.OnPlayStateListener() {

                    @Override
                    public void onPlayStateChanged(boolean playing) {
                        // Playing hides the play button and starts the 100 ms progress loop after
                        // 50 ms; stopping shows the button and cancels that loop.
                        if (playing) {
                            if (playStatusView != null) {
                                playStatusView.setVisibility(View.GONE);
                            }
                            handler.sendEmptyMessageDelayed(
                                    HANDLER_UPDATE_VIDEOPROGRESS, 50);
                        } else {
                            if (playStatusView != null) {
                                playStatusView.setVisibility(View.VISIBLE);
                            }
                            handler.removeMessages(HANDLER_UPDATE_VIDEOPROGRESS);
                        }
                    }
                });
        videoView.setOnClickListener(this);
    }

    /**
     * 暂停视频播放
     *
     */
    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * 开始或暂停视频播放
     */
    private void toggleVideo() {
        // Starts playback when stopped and otherwise calls pausePlayback, so a tap on play_status
        // flips the state.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        } else {
            videoView.pausePlayback();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.titleRight:
                // Goes straight to sharing when the video is already encoded or uploaded, or when
                // there is no network; otherwise it marks the wait and shows the encoding dialog
                // at 0.
                if (hasEncoded || hasUploaded || !NetworkUtils.isNetworkAvailable(this)) {
                    openShare();
                } else {
                    waitingForEncode = true;
                    showEncodingProgress(0);
                }
                break;
            case R.id.videoview:
                if (videoView != null && videoView.isPlaying()) {
                    pauseVideo();
                } else {
                    toggleVideo();
                }
                break;
            case R.id.play_status:
                toggleVideo();
                break;
            // Three states: an upload in flight only reveals the progress button, an idle state
            // starts publish, and a finished upload opens the share screen.
            case R.id.real_send_video:

                if (isUploading && !isUploaded) {
                    sendLayout.setSelected(false);
                    sendButton.setVisibility(View.VISIBLE);
                    sendTextView.setVisibility(View.GONE);
                } else if (!isUploading && !isUploaded) {
                    publish();
                } else {

                    openShare();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始上传
     *
     * @param key
     * @param videoPath
     * @param capturePath
     * @param duration
     * @param appId
     * @param topicId
     * @param topicTitle
     */
    private void startUpload(String key, String videoPath, String capturePath,
                             int duration, int appId, String topicId, String topicTitle) {
        // Does nothing while the service is unbound, leaving isUploading false so the next tap
        // retries publish.
        if (uploaderService != null) {
            isUploading = true;
            // Duration is converted from milliseconds to whole seconds by integer division; for
            // example, 8500 becomes 8. The two 480 values match the 480 × 480 size used for the
            // cover.
            uploaderService.addUpload(key, videoPath, capturePath, duration / 1000, VideoApplication.getUserId(),
                    appId, "", "", topicId, topicTitle, false, "",
                    topicId, 480,
                    480);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilityAdapter.registerNativeListener(this);
        // Resumes only if onPause stopped an active playback, and clears the flag so a later
        // resume does not restart a video the user paused.
        if (videoView != null && wasPlayingBeforePause) {
            wasPlayingBeforePause = false;
            toggleVideo();
        }
        // An encode cut off by onPause restarts from START, because onPause dropped all encode
        // messages.
        if (pendingEncode) {
            pendingEncode = false;
            startEncode();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.registerNativeListener(null);
        // Pausing on every onPause also ends the progress loop through the play state listener.
        if (videoView != null && videoView.isPlaying()) {
            wasPlayingBeforePause = true;
            videoView.pause();
        }
        // Clearing isEncoding here is needed because startEncode refuses to run while it is true.
        if (isEncoding) {
            pendingEncode = true;
            isEncoding = false;
            // The dialog is nulled so the next showEncodingProgress builds a fresh one.
            if (encodingDialog != null && encodingDialog.isShowing()) {
                encodingDialog.dismiss();
                encodingDialog = null;
            }
            handler.removeMessages(HANDLER_BUFFER_UPDATE);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_UPDATE);
            handler.removeMessages(HANDLER_ENCODING_FINISH);
        }
    }

    /**
     * Supplies uploaderService, the instance that publish checks and startUpload uses.
     */
    private ServiceConnection uploaderConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploaderService = ((UploaderService.UploaderBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploaderService = null;
        }
    };

    private UploaderService uploaderService;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the service binding and receiver registration happen again
        // each time the activity returns to the foreground.
        bindService(new Intent(this, UploaderService.class),
                uploaderConnection, Context.BIND_AUTO_CREATE);

        IntentFilter uploadFilter = new IntentFilter(
                "com.yixia.vcamera.upload.broadcast");
        uploadFilter.addAction("com.yixia.vcamera.upload.remove.broadcast");
        registerReceiver(uploadReceiver, uploadFilter);
    }

    @Override
    protected void onDestroy() {
        unbindService(uploaderConnection);
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        // Any exception from unregistering or unbinding is swallowed so that the parser cleanup
        // and super.onDestroy still run.
        try {
            if (uploadReceiver != null) {
                unregisterReceiver(uploadReceiver);
            }

            if (localUploaderConnection != null) {
                unbindService(localUploaderConnection);
            }
        } catch (Exception e) {

        }
        // Native parser info is cleared with code 6, the same call onEncodeFinished makes after a
        // successful save.
        UtilityAdapter.FilterParserInfo(6);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the share screen returns RESULT_OK this calls finish, which still asks for
        // confirmation.
        if (!isFinishing()) {
            switch (requestCode) {
                case REQUEST_CODE_SHARE_PUBLISH:
                    switch (resultCode) {
                        case RESULT_OK:
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Listens for the system close-dialogs broadcast and, when its reason is the home key, reports
     * which stage the user left from.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKey)) {
                    if (VideoPreviewActivityXBackup.this == null) {
                        return;
                    }
                    // isSnapshot is only ever set to true, in saveEncodedVideo, so once a save has
                    // started, home presses report the snapshot event ahead of the encode and
                    // preview events.
                    if (!isStopped()) {
                        StatisticsUtil.onEvent(VideoPreviewActivityXBackup.this, "preview_encode_home");
                        if (isSnapshot) {
                            StatisticsUtil.onEvent(VideoPreviewActivityXBackup.this, "preview_encode_home_snapshot");
                        } else if (isEncoding) {
                            StatisticsUtil.onEvent(VideoPreviewActivityXBackup.this, "preview_encode_home_encode");
                        } else {
                            StatisticsUtil.onEvent(VideoPreviewActivityXBackup.this, "preview_encode_home_preview");
                        }
                    }
                    // home key pressed
                } else if (TextUtils.equals(reason, recentAppsKey)) {

                }
            }
        }
    };

    /**
     * Set when the success broadcast arrives; together with isUploading it chooses what the send
     * button does.
     */
    private boolean isUploaded = false;

    /**
     * 广播接收器
     *
     * @see {@link UploaderService}
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only the plain upload action is handled; a remove broadcast reaches this receiver
            // and is ignored.
            if ("com.yixia.vcamera.upload.broadcast".equals(action)) {
                handleUploadBroadcast(intent);
            }
        }
    };

    /**
     * 应用主题
     */
    private void applyTheme() {
        // With no theme, filterPath and the settings' videoPath stay null, and buildSettings
        // writes them as "null".
        if (themeSingle != null) {
            if (mediaObject.mThemeObject == null) {
                mediaObject.mThemeObject = new ThemeObject();
            }
            mediaObject.mThemeObject.mMVThemeName = themeSingle.themeName;
            settings.reset();
            settings.setFilterPath(themeSingle.themeFolder);
            settings.sourceMusic = themeSingle.musicPath;
            // The encoder input is the "output" intent extra, not videoPath; videoPath is the
            // encode target set through setOutputPath.
            settings.setVideoPath(tempOutput);

        }
    }

    /**
     * 开始合成视频
     *
     */
    private void startEncode() {
        // The isEncoding guard stops a second encode from starting, so only one poll loop runs at
        // a time.
        if (!isEncoding && mediaObject != null && !isFinishing()) {
            StatisticsUtil.onEvent(VideoPreviewActivityXBackup.this, "preview_encode_start");
            isEncoding = true;
            handler.removeMessages(HANDLER_BUFFER_UPDATE);

            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_UPDATE);
            handler.removeMessages(HANDLER_ENCODING_FINISH);
            // Stale encode and buffer messages are cleared first, so a leftover UPDATE or FINISH
            // cannot act on the new parser.
            handler.sendEmptyMessage(HANDLER_ENCODING_START);
        }
    }

    private boolean isSnapshot;

    /**
     * 保存已经编码的视频
     *
     */
    private void saveEncodedVideo() {
        // Marks that the save stage has begun; the home-key receiver reports on this flag.
        isSnapshot = true;

        new BaseAsyncTask2<Void, Integer, Boolean>() {

            @Override
            protected Boolean runInBackground(Void... params) {
                boolean ret = false;

                Logger.log("samuel", "mCurrentTheme.themeName>>>"
                        + themeSingle.themeName + "<<<<<<oldThemeName>>>"
                        + oldThemeName);

                if (mediaObject.mThemeObject == null) {
                    mediaObject.mThemeObject = new ThemeObject();
                }
                // Converts the RGBA frame file written through the outputi setting into the cover
                // JPEG at 480 × 480.
                ThumbnailExtractor.convertRgbaToJpeg(rgbaPath, coverPath,
                        String.format("%dx%d", 480, 480));
                File vf = new File(mediaObject.getOutputVideoPath());

                // An output under 50 × 1024 = 51200 bytes counts as a failed encode; a 40000-byte
                // file, for example, returns false before anything is persisted.
                if (vf == null || !vf.exists() || vf.length() < 50 * 1024) {
                    return false;
                }
                mediaObject.mThemeObject.mMusicPath = musicPath;
                mediaObject.mThemeObject.mMusicTitle = musicTitle;
                mediaObject.mThemeObject.mMusicThemeName = musicThemeName;
                Logger.log("samuel", "mCurrentMusicPath::" + musicPath
                        + "mCurrentMusicTitle::" + musicTitle
                        + "mCurrentMusicName::" + musicThemeName);

                // The media object is written before the draft record, which stores its key and
                // the video path.
                MediaObject.writeFile(mediaObject);
                DraftSaver.saveDraft(VideoPreviewActivityXBackup.this,
                        mediaObject.getKey(), videoPath);

                // Success also requires a non-empty coverPath; with an empty path the draft is
                // still saved but the failure toast is shown.
                if (StringUtils.isNotEmpty(coverPath)) {
                    ret = true;
                }
                return ret;
            }

            @Override
            protected void onResult(Boolean result) {
                super.onResult(result);

                // The dialog is hidden and isEncoding cleared on both outcomes, so startEncode can
                // run again after a failure.
                hideEncodingDialog();
                isEncoding = false;
                if (result) {
                    // On success the file is remembered as the last video and handed to the player
                    // for looping preview.
                    PreferenceUtils.saveLastVideo(VideoPreviewActivityXBackup.this, videoPath);
                    onEncodeFinished(mediaObject.getKey(), videoPath,
                            coverPath);
                    ToastUtils.show(R.string.auto_saveto_draft);
                } else {
                    ToastUtils.showLong(R.string.video_transcoding_faild);
                    EventReporter.reportError(0);
                }
            }
        }.start();
    }

    private int calcColumns() {
        // Columns for the outputi setting; for example, at density 3 the item is 150 px and the
        // margin 42 px, so a 1080 px screen gives (1080 − 84) / 150 = 6 by integer division.
        int itemWidth = DensityUtils.dipToPx(this, 50);
        int eachWidth = DensityUtils.dipToPx(this, 14);
        int w = ScreenUtils.getScreenWidth(VideoPreviewActivityXBackup.this);
        int columns = (w - eachWidth * 2) / itemWidth;
        return columns;
    }

    /**
     * 编码完成后播放视频
     *
     * @param key
     * @param output
     * @param capture
     */
    private void onEncodeFinished(String key, String output, String capture) {
        // The length was already read from the parser before it was freed. The parser info is
        // released with code 6.
        UtilityAdapter.FilterParserInfo(6);

        Logger.log("mVideoPath=" + videoPath);
        if (videoView != null) {
            // Once the player is prepared, onPrepared starts looping playback and hides the cover
            // image.
            videoView.setVideoPath(videoPath);
        }
    }

    /**
     * 更新视频进度
     *
     * @param progress
     */
    private void updateVideoProgress(int progress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The value is a playback position in milliseconds, matching the bar maximum that
            // onPrepared sets from the video duration.
            progressBar.setProgress(progress);
        }
    }

    /**
     * 重置相关设置
     *
     */
    private void resetPreview() {
        // Freeing the parser before initParser keeps only one native parser alive at a time.
        settings.releaseParser();
        playStatusView.setVisibility(View.GONE);
    }

    @Override
    public void ndkNotify(int what, int arg) {
        switch (what) {
            case 1:
                // 底层通知的消息号直接转发给handler
                if (!isFinishing()) {
                    // For example, arg 102 posts HANDLER_ENCODING_FINISH directly, bypassing the
                    // polling loop.
                    handler.sendEmptyMessage(arg);
                }
                break;
            case 2:
                // 缓冲进度，限制刷新频率
                if (!isFinishing() && !isEncoding && (System.currentTimeMillis() - lastBufferNotifyTime > 200 || arg >= 100)) {
                    Logger.log("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + arg);
                    lastBufferNotifyTime = System.currentTimeMillis();
                    Message msg = handler.obtainMessage(HANDLER_BUFFER_UPDATE, arg);
                    handler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示合成文件对话框
     *
     * @param progress
     */
    private void showEncodingProgress(int progress) {
        // Returns early only when the activity is finishing and no encode is active; in every
        // other case the dialog is built or updated.
        if (isFinishing() && !isEncoding) {
            return;
        }
        if (encodingDialog == null) {
            encodingDialog = new ProgressDialog(context);
            encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The window feature is requested before the content is set, as Android requires, and
            // the custom layout then replaces the spinner view.
            encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            encodingDialog.setIndeterminate(true);
            encodingDialog.show();

            View layout = LayoutInflater.from(this).inflate(
                    R.layout.dialog_encoding, null);
            encodingWheel = (ProgressWheel) (layout
                    .findViewById(R.id.progress));
            encodingDialog.setContentView(layout);
            encodingDialog.setCanceledOnTouchOutside(false);
            encodingDialog.setCancelable(false);
        }

        // At 100 the dialog is dismissed but kept, so a later call below 100 shows the same
        // instance again.
        if (progress >= 100) {
            encodingWheel.setProgressEx(progress);
            if (encodingDialog.isShowing() && !isFinishing()) {
                encodingDialog.dismiss();
            }
        } else {
            encodingWheel.setProgressEx(progress);
            encodingDialog.show();
        }
    }

    /**
     * 显示导入视频文件对话框
     *
     * @param progress
     */
    private void showBufferProgress(int progress) {
        // skipBuffer suppresses this dialog entirely; unlike the encoding dialog, this one can be
        // cancelled by the user.
        if (isFinishing() || skipBuffer) {
            return;
        }
        if (bufferDialog == null) {
            bufferDialog = createProgressDialog();
            bufferDialog.setCanceledOnTouchOutside(true);
            bufferDialog.setCancelable(true);
            bufferDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            bufferDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (null != bufferDialog) {
                                bufferDialog.dismiss();

                            }
                        }
                    });

        }

        // Uses the inherited progressWheel, which is expected to belong to the dialog from
        // createProgressDialog; the dialog closes at 100 or above.
        if (progress >= 100) {
            progressWheel.setProgressEx(progress);
            if (bufferDialog.isShowing() && !isFinishing()) {
                bufferDialog.dismiss();
            }
        } else {
            progressWheel.setProgressEx(progress);
            bufferDialog.show();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView != null) {
            // Volume comes from SurfaceVideoView's stored setting, and looping keeps the preview
            // repeating.
            videoView.setVolume(SurfaceVideoView.getVolume(this));
            videoView.setLooping(true);
            videoView.start();
            // The bar maximum is the duration in milliseconds, so the positions that
            // updateVideoProgress posts fit its range.
            progressBar.setMax(videoView.getDuration());
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发布视频
     */
    private void publish() {
        // Queues the upload off the UI thread; a return of -1 means the service was not bound, and
        // neither result changes any state.
        if (!isFinishing()) {
            new BaseAsyncTask2<Void, Void, Integer>() {

                @Override
                protected Integer runInBackground(Void... params) {
                    // isUploading is not set on this path, so the next tap on send tries publish
                    // again.
                    if (uploaderService == null) {
                        return -1;
                    }
                    Logger.log("mMediaObject.getKey()="+mediaObject.getKey());
                    Logger.log("mVideoTempPath="+tempOutput);
                    Logger.log("mCoverPath="+coverPath);
                    Logger.log("duration="+duration);
                    // Passes the fixed app id 2 and literal topic and title strings along with the
                    // encoded video, its cover and duration.
                    startUpload(
                            mediaObject.getKey(),
                            videoPath,
                            coverPath,
                            duration,
                            2,
                            "#456#",
                            "测试内容");
                    return 0;
                }

                @Override
                protected void onResult(Integer result) {
                    super.onResult(result);


                    switch (result) {
                        case 0:
                            break;
                        case -1:
                            break;
                    }
                }
            }.start();
        }
    }

    /**
     * 上传成功会发送广播过来更改状态
     *
     * @param intent
     */
    private void handleUploadBroadcast(Intent intent) {
        // The "ext" extra carries the progress percent and "path" identifies the upload for the
        // draft lookup.
        int type = intent.getIntExtra("type", 0);
        long ext = intent.getLongExtra("ext", 0);
        String path = intent
                .getStringExtra("path");

        handleUploadStatus(intent, path);
        switch (type) {
            case UPLOAD_TYPE_START:
                onUploadStarted();
                break;
            case UPLOAD_TYPE_PROGRESS:
                // 显示上传进度
                if ((int) ext <= 100) {
                    if (!sendButton.isShown()) {
                        sendLayout.setSelected(false);
                        sendButton.setVisibility(View.VISIBLE);
                        sendTextView.setVisibility(View.GONE);
                    }
                    sendButton.setText(getString(R.string.saving_not_exit));
                    // The button stays in progress mode until the success broadcast replaces its
                    // text.
                    sendButton.setProgressRation(ext * 0.01f);

                }
                break;
            case UPLOAD_TYPE_SUCCESS:
                // The stored upload found by path becomes the channel, with its scid, that
                // openShare passes on; if none is found, channel stays as it was.
                POUpload upload = DraftSaver.findUpload(
                        this, path);
                if (upload != null) {
                    channel = upload.toPOChannel();
                    channel.scid = DraftSaver.getScid(this.getApplicationContext(), upload._data);
                }

                intent.getStringExtra("upload_thumb");

                // The selected layout and isUploaded make the next tap on send open sharing.
                sendLayout.setSelected(true);
                isUploaded = true;
                sendButton.setText(getString(R.string.record_publish_title));
                sendButton.setVisibility(View.VISIBLE);
                sendTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 读取广播中的上传状态信息
     */
    private void handleUploadStatus(Intent intent, String key) {
        // Status is only read when the extra is present, so the default 3 is never used.
        if (intent.hasExtra("status")) {
            int status = intent.getIntExtra(
                    "status",
                    3);
            switch (status) {
                case 3:
                    intent.getIntExtra(
                            "size", 0);
                    break;
                default:
                    break;
            }
        }
    }

    private void onUploadStarted() {
    }

    /**
     * channel is null until an upload success broadcast fills it.
     */
    private void openShare() {
        Intent intent = new Intent(this, ShareVideoActivityX.class);
        if (StringUtils.isNotEmpty(scid)) {
            intent.putExtra("scid", scid);
        }
        // Passes the media object and all paths the share screen needs, including the raw "output"
        // source and the encoded video path.
        intent.putExtra("extra_media_object", mediaObject);
        intent.putExtra("output", tempOutput);
        intent.putExtra("capture", coverPath);
        intent.putExtra("mVideoPath", videoPath);
        intent.putExtra("duration", duration);
        intent.putExtra("channel", channel);
        // Started for a result so that RESULT_OK from sharing can close this screen through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SHARE_PUBLISH);
        overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_right_out);
    }

    /**
     * 预览页面设置信息类
     */
    private class PreviewSettings {
        /**
         * Holds the encoder inputs that buildSettings turns into a "key=value; " string for
         * FilterParserInit.
         */
        private String filter, watermark, commonPath, outputPath, videoPath,
                filterPath, blendMode, sourceMusic, extraParams;
        private String city, temperature, debugLog;
        /**
         * Seconds since the epoch taken at construction, so every encode from one screen uses the
         * same value; for example, 12,345,678 ms gives 12345.
         */
        private long randomFactor;

        private MediaObject mediaObject;
        private boolean imageImport, videoImport;
        private boolean musicVoice;

        public PreviewSettings() {
            init();
        }

        /**
         * 初始化清除相应状态数据
         */
        public void reset() {
            // Clears only filter, watermark, blend mode, city and temperature; paths and music are
            // kept, and applyTheme sets them again right after calling reset.
            filter = "";
            watermark = "";
            blendMode = "";
            city = "";
            temperature = "";
        }

        /**
         * 初始化
         */
        private void init() {
            // Called once from the constructor; reset leaves randomFactor unchanged.
            randomFactor = System.currentTimeMillis() / 1000;
        }

        /**
         * 设置导入属性
         *
         * @param intent
         */
        public void setImportFlags(Intent intent) {
            // These flags choose between image input and video input in buildSettings, and whether
            // crop parameters are added.
            if (intent != null) {
                imageImport = intent.getBooleanExtra(
                        "extra_media_import_image", false);
                videoImport = intent.getBooleanExtra(
                        "extra_media_import_video", false);
                musicVoice = intent.getBooleanExtra(
                        "extra_media_music_voice", false);
            }
        }

        public void setMediaObject(MediaObject mediaInfo) {
            mediaObject = mediaInfo;
        }

        public void setOutputPath(String path) {
            outputPath = path;
        }

        public void setVideoPath(String path) {
            videoPath = path;
        }

        public void setFilterPath(String path) {
            filterPath = path;

        }

        public void setCommonPath(String path) {
            commonPath = path;
        }

        /**
         * Always builds the string with output entries and always returns true, whatever the
         * native call does.
         */
        public boolean initParser() {
            UtilityAdapter.FilterParserInit(buildSettings(true), null);
            return true;
        }

        public void releaseParser() {
            UtilityAdapter.FilterParserFree();
        }

        /**
         * Produces "key=value; " pairs in a fixed order; without a media object only randomfactor
         * and, when output is true, the output entries are written.
         */
        private String buildSettings(boolean output) {
            StringBuilder sb = new StringBuilder();
            // A device descriptor of manufacturer, model, OS version and CPU ABI, joined by
            // colons, opens the string.
            if (mediaObject != null) {
                sb.append("device=");
                sb.append(ScreenUtils.getManufacturer() + ":");
                sb.append(ScreenUtils.getModel() + ":");
                sb.append(ScreenUtils.getOsVersion() + ":");
                sb.append(ScreenUtils.getCpuAbi());
                sb.append("; ");

                sb.append("filterpath=");
                sb.append(filterPath);
                sb.append("; ");

                sb.append("commonpath=");
                sb.append(commonPath);
                sb.append("; ");

                if (StringUtils.isNotEmpty(sourceMusic)) {
                    // The music path is wrapped as -i "concat:path", and the same path is also
                    // sent as sourcelrc.
                    sb.append("sourcemusic=-i \"concat:");
                    sb.append(sourceMusic);
                    sb.append("\"; ");
                }

                if (StringUtils.isNotEmpty(sourceMusic)) {
                    sb.append("sourcelrc= ");
                    sb.append(sourceMusic);
                    sb.append("; ");
                }

                if (StringUtils.isNotEmpty(debugLog)) {
                    sb.append("debuglog=");
                    sb.append(debugLog);
                    sb.append("; ");
                }

                // Watermark and filter entries appear only when those paths name existing files;
                // blendmode is written only along with a watermark.
                if (FileUtils.isFile(watermark)) {
                    sb.append("watermark=-i \"");
                    sb.append(watermark);
                    sb.append("\"; ");
                    if (StringUtils.isNotEmpty(blendMode)) {
                        sb.append("blendmode=");
                        sb.append(blendMode);
                        sb.append("; ");
                    }
                }

                if (FileUtils.isFile(filter)) {
                    sb.append("filter=-i \"");
                    sb.append(filter);
                    sb.append("\"; ");
                }
                // Locale.US keeps a dot as the decimal separator; a duration of 8500 ms gives
                // "length=8.50; ".
                sb.append(String.format(Locale.US, "length=%.2f; ", mediaObject.getDuration() / 1000f));
                // Image imports send the media object's image concat, orientation, count and date
                // fragments instead of a single inputva path.
                if (imageImport) {
                    sb.append(mediaObject.getConcatImage());
                    sb.append(mediaObject.getImageOrientation());
                    sb.append("inputcount=" + mediaObject.getImageCount() + ";");
                    sb.append(mediaObject.getImageDate());
                } else {
                    sb.append("inputva=");
                    sb.append(videoPath);
                    sb.append("; ");
                }

                // Crop parameters are added only for imported video that is not already 480 × 480
                // with zero rotation.
                if (!imageImport && videoImport) {
                    if (mediaObject.videoWidth != 480
                            || mediaObject.videoHeight != 480
                            || mediaObject.mVideoRotation != 0) {
                        String posX;
                        // The crop offset is scaled by the gap between screen height and width; on
                        // a 1920 × 1080 screen, cropY 210 gives 210 / 840 = 0.25.
                        String posY = (mediaObject.cropY * 1.0f)
                                / (screenHeight - screenWidth) + "";

                        // Landscape video uses cropX for the position while portrait reuses the Y
                        // ratio; only posX goes into inputparam, with a negative rotation written
                        // as 0.
                        if (mediaObject.videoWidth > mediaObject.videoHeight) {// 横屏
                            posX = (mediaObject.cropX * 1.0f)
                                    / (screenHeight - screenWidth) + "";
                        } else {
                            posX = posY;
                        }
                        String watermarkisKeepRatio = !mediaObject.mIsFitCenter ? "crop"
                                : "scale";
                        String isWhiteBackground = !mediaObject.mIsWhiteBackground ? "000000"
                                : "FFFFFF";
                        sb.append("inputparam=")
                                .append(watermarkisKeepRatio)
                                .append(" ")
                                .append(posX)
                                .append(" ")
                                .append(
                                        mediaObject.mVideoRotation < 0 ? 0
                                                : mediaObject.mVideoRotation)
                                .append(" ").append(isWhiteBackground)
                                .append(";");
                    }
                }

                if (StringUtils.isNotEmpty(city)) {
                    sb.append("city=");
                    sb.append(city);
                    sb.append("; ");
                }
                if (StringUtils.isNotEmpty(temperature)) {
                    sb.append("temperature=");
                    sb.append(temperature);
                    sb.append("; ");
                }

                // mute=1 is written on every call, after any city and temperature entries.
                sb.append("mute=1; ");

                sb.append("author=" + VideoApplication.getUserName((String) null) + ";");
                sb.append("fontpath=" + FileUtils.getFontPath() + ";");

                if (StringUtils.isNotEmpty(extraParams)) {
                    sb.append(extraParams);
                }

                // Writes segment boundaries in seconds for parts 1 and 2 only; for parts of 3000,
                // 2000, 4000 and 1000 ms this gives "seg1ts=3.00 5.00; seg2ts=5.00 9.00; ", and
                // the fourth part is skipped.
                if (mediaObject.mediaList != null) {
                    int count = mediaObject.mediaList.size();
                    if (count > 1) {
                        int totalDuration = mediaObject.mediaList.get(0).duration;
                        for (int i = 1; i < count; ++i) {
                            if (i > 2) {
                                continue;
                            }
                            MediaObject.MediaPart mediaPart = mediaObject.mediaList
                                    .get(i);
                            if (mediaPart != null) {
                                sb.append("seg").append(i).append("ts=");
                                sb.append(String.format(Locale.US, "%.2f",
                                        totalDuration / 1000f)).append(" ");
                                // totalDuration accumulates only the parts visited; null parts are
                                // skipped without adding their time.
                                totalDuration += mediaPart.duration;

                                sb.append(String.format(Locale.US, "%.2f",
                                        totalDuration / 1000f)).append("; ");
                            }
                        }
                    }
                }

                sb.append("bitrate=");
                sb.append(RecordDefaults.getBitrate());
                sb.append("; ");
            }
            sb.append("randomfactor=");
            sb.append(randomFactor);
            sb.append("; ");

            // The output entries name the encoded video file and, when rgbaPath is set,
            // "outputi=columns:path"; for example, "outputi=6:/d/a/output.rgba; ".
            if (output) {
                sb.append("outputv=\"");
                sb.append(outputPath);
                sb.append("\"; ");

                if (StringUtils.isNotEmpty(rgbaPath)) {
                    sb.append("outputi=");
                    int columns = calcColumns();
                    sb.append(columns);
                    sb.append(":").append(rgbaPath).append("; ");
                }
            }

            Logger.log("settings " + sb);
            return sb.toString();
        }
    }

    /**
     * Every finish call in this screen, including the back button, the missing-object exit and the
     * share result, goes through this confirmation dialog.
     */
    @Override
    public void finish() {
        new ConfirmDialog.DialogBuilder(context)
                .setTitle(context.getString(R.string.hint))
                .setMessage(context.getString(R.string.record_camera_exit_dialog_message))
                .setNegativeButton(context.getString(R.string.record_camera_cancel_dialog_no),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(context.getString(R.string.record_camera_cancel_dialog_yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button actually closes the activity; the
                                // negative button just dismisses the dialog.
                                VideoPreviewActivityXBackup.super.finish();
                            }
                        })
                .create().show();
    }

}
