/*
 * Previews a recorded clip, runs a native filter-encode pass over it, saves the result as a draft,
 * and lets the user upload it and then open a share screen. onCreate reads the intent, builds the
 * views and an EncodeCommandBuilder, applies the chosen theme and posts message 100. The handler
 * then initialises the native parser with the built command, polls its progress every 200 ms and,
 * at 100, reads the duration, frees the parser and runs encodeAndSave in the background. A
 * successful save sets the video source, and onPrepared starts looped playback. Native callbacks
 * arrive through ndkNotify and are forwarded to the same handler. Upload progress comes back as
 * broadcasts that drive the send button.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POUpload;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.view.ThemeGroupLayout;
import com.yixia.videoeditor.ui.stats.EventStatistics;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.helper.MediaRecordUtils;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.ui.widget.SurfaceVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Acts as its own prepared, click and native-notify listener. mediaObject, titleText,
 * encodingProgress, showProgress and hideProgress are not declared in this class, so they are
 * inherited from RecordBaseActivity.
 */
public class VideoPreviewActivityXBackup extends RecordBaseActivity implements MediaPlayer.OnPreparedListener,
        View.OnClickListener, UtilityAdapter.OnNativeListener {

    /**
     * encoding is true from startEncode until encodeAndSave's onPostExecute, or until onPause
     * clears it. snapshotting is set when the save stage starts and is only read by the home-key
     * receiver to pick an event name.
     */
    private boolean encoding, snapshotting;
    private long encodeStartTime;
    /**
     * Built in loadIntentData from videoPath. For example, "/d/clip.mp4" becomes
     * "/d/clip/output.rgba". The native encode writes the RGBA snapshot there, and encodeAndSave
     * resizes it into the cover JPEG.
     */
    private String outputRgbaPath;
    /**
     * Pixel sizes read once in onCreate. screenWidth sets the square preview size, and both values
     * feed the crop ratio in buildCommand.
     */
    private int screenWidth,screenHeight;
    private RelativeLayout sendLayout;
    private ProgressButton sendButton;
    private TextView sendText;
    /**
     * Set in uploadVideo just before the upload is queued. Together with published, it picks what
     * a tap on the send layout does.
     */
    private boolean uploadStarted;
    /**
     * Bound through uploadServiceConnection in onCreate and unbound in onDestroy. The upload calls
     * in this class use uploaderService instead.
     */
    protected UploaderService uploadService;
    private TextView textViewFirst;
    private TextView textViewSecond;
    private TextView textViewThird;
    private TextView textViewFourth;
    private EncodeCommandBuilder filterHelper;
    private String scid;
    /**
     * Becomes true when an upload broadcast of type 103 arrives. After that, the send layout opens
     * the share screen instead of publishing again.
     */
    private boolean published = false;
    private VoiceModel voiceModel;

    private SurfaceVideoView videoView;
    private ProgressBar videoProgress;
    private ImageView coverImage;
    private ImageView playButton;
    private ThemeGroupLayout themeLayout;
    /**
     * videoPath is the media object's output path, and coverPath is the same path with ".jpg" in
     * place of ".mp4".
     */
    private String videoPath, coverPath;
    /**
     * Taken from the "output" intent extra. It becomes the encode's input video in applyTheme and
     * is passed on to the share screen.
     */
    private String outputPath;
    private File appFolder;

    private boolean dismissed;
    /**
     * Time of the last forwarded buffer notification, used by ndkNotify to throttle them to one
     * per 200 ms.
     */
    private long lastBufferNotifyTime;
    /**
     * encodingDialog is created lazily by showEncodingProgress and dropped in onPause.
     * bufferDialog is created lazily by showBufferProgress.
     */
    private ProgressDialog encodingDialog, bufferDialog;
    private ProgressWheel encodingWheel;
    /**
     * Clip length in milliseconds. It starts from the intent and is replaced by native query 5
     * after encoding. uploadVideo divides it by 1000.
     */
    private int duration;
    /**
     * playingBeforePause and encodeInterrupted are set in onPause and consumed in onResume, so
     * playback or encoding resumes after the screen returns.
     */
    private boolean playingBeforePause,encodeInterrupted;
    private boolean pendingSend;
    /**
     * Theme taken from the intent's VoiceModel. applyTheme does nothing while it is null.
     */
    private POThemeSingle theme;
    private String oldThemeName;
    private POChannel channel;
    /**
     * Bound in onStart through uploaderServiceConnection. publishVideo and uploadVideo check it
     * and skip the upload while it is null.
     */
    private  UploaderService uploaderService;
    private boolean uploading;
    private boolean publishing;
    /**
     * Casts the binder to UploaderService.LocalBinder, so it only works with that service's local
     * binder.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            uploadService = ((com.yixia.upload.service.UploaderService.LocalBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            uploadService = null;
        }
    };
    private String musicPath;
    private String musicTitle;
    private String musicThemeName;

    /**
     * The no-argument Handler uses the looper of the constructing thread, here the main thread, so
     * UI work posted from ndkNotify runs there. Message codes 100 to 103 match the
     * HANDLER_ENCODING constants declared further down.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Codes 2 and 3 arrive only through ndkNotify key 1, which uses the native value as
            // the message code. Code 105 is the playback progress loop.
            switch (msg.what) {
                // A native notification 2 frees the parser and hides the play button.
                case 2:
                    if (!isFinishing()) {
                        filterHelper.freeParser();
                        playButton.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (!isFinishing()) {
                        ToastUtils.showLong(R.string.record_preview_theme_load_faild);
                    }
                    break;
                case 100:
                    if (!isFinishing()) {
                        Logger.log("HANDLER_ENCODING_START");
                        encodeStartTime = System.currentTimeMillis();
                        resetPlayback();
                        filterHelper.initParser();
                        // Polling starts right away. Each 101 reschedules itself until the native
                        // side reports 100 percent.
                        sendEmptyMessage(101);
                    }
                    break;
                case 101:
                    // Native query 4 returns the encode percentage. For example, readings of 35,
                    // 80 and 100 post two more 101 messages 200 ms apart, and then a 102.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    showEncodingProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(101, 200);
                    } else {
                        sendEmptyMessage(102);
                    }
                    break;
                case 102:
                    // Duration has to be read before freeParser; nothing queries it after.
                    duration = UtilityAdapter.FilterParserInfo(5);
                    filterHelper.freeParser();
                    // The parser is already freed at this point, so the save stage works only with
                    // the files the encode wrote.
                    encodeAndSave();
                    break;
                case 103:
                    // obj is the Integer that ndkNotify boxed from the native buffer value.
                    showBufferProgress((Integer)msg.obj);
                    break;
                case 105:
                    // Repeats every 100 ms while playing. The play-state listener starts it with a
                    // 50 ms delay and removes it when playback stops.
                    updateProgress(videoView.getCurrentPosition());
                    sendEmptyMessageDelayed(105, 100);
                    break;
                }
                // Runs for every code, including the ones not handled above.
                super.handleMessage(msg);
                }

                    };
    /**
     * Only records statistics events when the home key closes system dialogs. It does not pause or
     * stop encoding.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // home key处理点
                    if (VideoPreviewActivityXBackup.this != null && !isFinishing()) {
                        EventStatistics.onEvent(VideoPreviewActivityXBackup.this,
                                "preview_encode_home");
                        // snapshotting is checked first, so once the save stage has begun, a home
                        // press is reported as a snapshot even though encoding may still be true.
                        if (snapshotting) {
                            EventStatistics.onEvent(VideoPreviewActivityXBackup.this,
                                    "preview_encode_home_snapshot");
                        } else if (encoding) {
                            EventStatistics.onEvent(VideoPreviewActivityXBackup.this,
                                    "preview_encode_home_encode");
                        } else {
                            EventStatistics.onEvent(VideoPreviewActivityXBackup.this,
                                    "preview_encode_home_preview");
                        }
                    }
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {

                }
            }
        }
    };

    /**
     * Separate connection to the same service, bound on every onStart. It fills uploaderService,
     * which the upload path uses.
     */
    private ServiceConnection uploaderServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
           uploaderService =  ((UploaderService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploaderService= null;
        }
    };
    /**
     * The filter also lets the remove broadcast through, but that action fails the check below and
     * is ignored.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            boolean isReceiver = "com.yixia.vcamera.upload.broadcast".equals(intent.getAction());
            if (!isReceiver) {
                return;
            }
            handleUploadBroadcast(intent);
        }
    };

    /**
     * bindUploadServices runs before the mediaObject check, so the service is bound and the
     * receiver registered even when the screen closes at once. onDestroy undoes both inside a try.
     * The screen size must be read before initPreviewViews, which sizes the preview from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindUploadServices();
        screenWidth=ScreenUtils.getScreenWidth(this);
        screenHeight=ScreenUtils.getScreenHeight(this);
        if (mediaObject == null) {
            ToastUtils.showLong(R.string.record_read_object_faild);
            finish();
        } else {

            // Keeps the screen on for the whole encode and preview.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // In the shown code, loadIntentData always returns true, so the setup branch always
            // runs.
            if (!loadIntentData()) {
            } else {
                // The order matters. initPreviewViews creates filterHelper, applyTheme fills it
                // with theme settings, and only then does startEncode post message 100, which
                // builds the command from those settings.
                initPreviewViews();
                initVideoView();
                applyTheme();
                startEncode();

            }
            // Registered only when a media object exists. onDestroy's unregister is wrapped for
            // the other case.
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

    }



    /**
     * Binds with BIND_AUTO_CREATE, which creates the upload service if needed, and registers
     * uploadReceiver for the two upload actions.
     */
    private void bindUploadServices() {
        Intent service = new Intent(this, UploaderService.class);
        bindService(service, uploadServiceConnection, BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        intentFilter.addAction("com.yixia.vcamera.upload.remove.broadcast");
        registerReceiver(uploadReceiver, intentFilter);
    }

    /**
     * Reads the output path, duration and theme from the intent and derives the cover and RGBA
     * paths from the media object's output video path.
     */
    private boolean loadIntentData() {
        appFolder = VideoApplication.getInstance().getThemeDir();

        if (getIntent() != null && getIntent().getStringExtra(
                "output") != null) {
            outputPath = getIntent().getStringExtra("output");
        }
        videoPath = mediaObject.getOutputVideoPath();
        if (StringUtils.isNotEmpty(videoPath)) {
            // For example, "/d/clip.mp4" gives "/d/clip.jpg".
            coverPath = videoPath.replace(".mp4",".jpg");
        }
        if (StringUtils.isNotEmpty(videoPath)) {
            outputRgbaPath = videoPath.replace(".mp4", "") + File.separator + "output.rgba";
        }
        if (getIntent() != null) {
            // Missing extra gives 0. The value is in milliseconds.
            duration = getIntent().getIntExtra(
                    "duration", 0);
        }
        if (getIntent() != null) {
            duration = getIntent().getIntExtra(
                    "duration", 0);
        }
        // A missing "voicemodel" extra throws on voiceModel.theme and is swallowed, leaving theme
        // null; applyTheme then does nothing, and encodeAndSave logs a null theme name.
        try {
            if (getIntent() != null) {
                voiceModel = (VoiceModel) getIntent().getSerializableExtra("voicemodel");
                theme=voiceModel.mPoThemeSingle;
            }
        } catch (Exception e) {
        }

        Logger.log("mCoverPath=" + coverPath);
        Logger.log("mVideoPath=" + videoPath);
        return true;
    }

    /**
     * Inflates the layout and wires the click handlers. It writes a thumbnail of the existing
     * video as the cover JPEG, then creates and configures filterHelper and makes the preview
     * square.
     */
    private void initPreviewViews() {
        setContentView(R.layout.activity_video_preview_x_backup);
        sendLayout = (RelativeLayout) findViewById(R.id.real_send_video);
        sendText=(TextView) findViewById(R.id.textview_send_video);
        sendButton = (ProgressButton) findViewById(R.id.progress_send_video);
        sendLayout.setOnClickListener(this);
        textViewFirst= (TextView) findViewById(R.id.textView);
        textViewSecond= (TextView) findViewById(R.id.textView2);
        textViewThird= (TextView) findViewById(R.id.textView3);
        textViewFourth= (TextView) findViewById(R.id.textView4);
        textViewFirst.setOnClickListener(this);
        textViewSecond.setOnClickListener(this);
        textViewThird.setOnClickListener(this);
        textViewFourth.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.video_imageview);
        // The thumbnail is built only when the video file already exists. Otherwise the cover
        // image view stays empty until the encode produces a cover.
        if (StringUtils.isNotEmpty(videoPath) && FileUtils.exists(videoPath)) {
            Bitmap b=ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            coverImage.setImageBitmap(b);
            if (b != null && StringUtils.isNotEmpty(coverPath)) {
                File f =new File(coverPath);
                // The result of createNewFile is only logged. The compress call below opens the
                // file either way.
                if (f!=null && !f.exists()) {
                    try {
                        Logger.log("f.createNewFile() "+f.createNewFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The stream is never closed.
                    b.compress(Bitmap.CompressFormat.JPEG,100,new FileOutputStream(f));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


        }
        playButton = (ImageView) findViewById(R.id.play_status);
        playButton.setOnClickListener(this);
        // Created here, before applyTheme and startEncode, both of which use it, as does the
        // handler.
        filterHelper = new EncodeCommandBuilder();
        themeLayout = (ThemeGroupLayout) findViewById(R.id.themes);

        View t=findViewById(R.id.titleLeft);
        t.setOnClickListener(this);
        titleText.setText(R.string.record_publish_pre);
        filterHelper.setMediaObject(mediaObject);
        // commonPath is only set when the theme folder exists. Otherwise it stays null, and
        // StringBuilder.append writes the text "null" into the command.
        if (FileUtils.exists(appFolder)) {
            filterHelper.setCommonPath(new File(appFolder, "Common/source").getAbsolutePath());
        }
        filterHelper.readImportFlags(getIntent());
        // The output name is the same file as videoPath, so the encode writes to the file the
        // preview later plays.
        filterHelper.setOutputName(mediaObject.getOutputVideoPath());
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) findViewById(R.id.preview_layout)
                .getLayoutParams();
        // Makes the preview square at full screen width. A 1080-pixel-wide screen gives a 1080 by
        // 1080 preview.
        layout.height = screenWidth;
        layout.width = layout.height;

    }

    /**
     * The play-state listener keeps the play button and the 105 progress loop in step with actual
     * playback.
     */
    private void initVideoView() {
        videoView = (com.yixia.videoeditor.ui.widget.SurfaceVideoView) findViewById(R.id.videoview);
        videoProgress = (ProgressBar) findViewById(R.id.video_progress);
        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(new SurfaceVideoView.OnPlayStateListener() {

            @Override
            public void onStateChanged(boolean start) {
                if (start) {
                    if (playButton != null) {
                        playButton.setVisibility(View.GONE);
                    }
                    handler.sendEmptyMessageDelayed(105, 50);
                } else {
                    if (playButton != null) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                    handler.removeMessages(105);
                }
            }
        });
        videoView.setOnClickListener(this);
    }

    /**
     * Pauses only if playback is running, so repeated calls do nothing.
     */
    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Starts playback when stopped. When already playing, it calls restart instead.
     */
    private void toggleVideo() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        } else {
            videoView.restart();
        }
    }

    /**
     * The send layout has three states. An upload that is running but not published shows the
     * progress button, no upload yet publishes, and published opens the share screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.titleLeft:

                finish();
                break;
            // With no upload or publish in progress and a network available, it marks a pending
            // send and shows the encoding dialog at 0. In every other case, it opens the share
            // screen.
            case R.id.titleRight:
                if (!uploading
                        && !publishing) {
                        if (NetworkUtils2.isNetworkAvailable(this)) {
                            pendingSend = true;
                            showEncodingProgress(0);
                        } else {
                            openShareActivity();
                        }
                } else {
                    openShareActivity();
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
            case R.id.real_send_video:
                if (uploadStarted && !published) {
                    sendLayout.setSelected(false);
                    sendButton.setVisibility(View.VISIBLE);
                    sendText.setVisibility(View.GONE);
                } else if (!uploadStarted && !published){
                    publishVideo();
                } else if (published) {
                    openShareActivity();
                }
                break;
        }
    }

    /**
     * Queues the upload on uploaderService and does nothing while the service is not bound.
     * Duration is sent in whole seconds by integer division, so 8500 ms becomes 8. The free-upload
     * flag is true only when the stored setting is on and Wi-Fi is unavailable.
     */
    private void uploadVideo(String key, String outputPath, String string,
                             int duration, int origin, String tag, String title) {
        if (this.uploaderService != null) {
            boolean isFreeUpload = false;
            if (PreferenceUtils.getBoolean(this, "setting", "isBindWeibowangka", false)) {
                if (!NetworkUtils2.isWifiAvailable(this)) {
                    isFreeUpload = true;
                } else {
                    isFreeUpload = false;
                }
            } else {
                isFreeUpload = false;
            }
            uploadStarted = true;
            this.uploaderService.enqueueUpload(key, outputPath, string,
                    duration / 1000, VideoApplication.getToken(), origin,"","",
                    tag, title, false, "", tag,480,480,
                    "","",isFreeUpload, "");
        }
    }

    /**
     * Registers for native callbacks only while resumed, and onPause clears the listener. It
     * restarts playback or the encode if onPause stopped them.
     */
    @Override
    public void onResume() {
        super.onResume();
        UtilityAdapter.registerNativeListener(this);
        if (videoView != null && playingBeforePause) {
            playingBeforePause = false;
            toggleVideo();
        }
        if(encodeInterrupted){
            encodeInterrupted=false;
            startEncode();
        }
    }

    /**
     * Clearing encoding lets startEncode's guard pass on resume. The dropped 100 to 103 messages
     * stop the polling. On resume, message 100 calls resetPlayback, which frees the old parser
     * before a new one starts, so the encode begins again from 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.registerNativeListener(null);
        if (videoView != null && videoView.isPlaying()) {
            playingBeforePause = true;
            videoView.pause();
        }
        if(encoding) {
            encodeInterrupted=true;
            encoding=false;
            if(encodingDialog !=null && encodingDialog.isShowing()){
                encodingDialog.dismiss();
                encodingDialog =null;
            }
            handler.removeMessages(HANDLER_ENCODING_BUFFER_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_QUERY_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_QUERY_DURATION);
        }

    }

    /**
     * Binds the upload service on every start, filling uploaderService once it connects.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent service = new Intent(this, UploaderService.class);
        bindService(service, uploaderServiceConnection, BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        intentFilter.addAction("com.yixia.vcamera.upload.remove.broadcast");
        registerReceiver(uploadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Every unbind and unregister except this first one is inside the try, because some of
        // them may not be registered; this one assumes onStart bound it. The homeKeyReceiver check
        // is always true, so its unregister is guarded for when onCreate ended early.
        unbindService(uploaderServiceConnection);
        if (homeKeyReceiver != null) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        try {
            if (uploadReceiver != null) {
                unregisterReceiver(uploadReceiver);
            }
            if (uploadServiceConnection != null) {
                unbindService(uploadServiceConnection);
            }
        } catch (Exception e) {

        }
        // Sends query 6 to the native side when the screen is torn down, the same call
        // setVideoSource makes.
        UtilityAdapter.FilterParserInfo(6);
        super.onDestroy();
    }

    /**
     * Request code 103 is the share screen started by openShareActivity. An OK result from it
     * closes this screen through the overridden finish, which asks for confirmation first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isFinishing()) {

            switch (resultCode){
                case Activity.RESULT_OK:
                    if(requestCode == 103){
                        finish();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the theme name onto the media object and resets the overlays. It then points the
     * builder at the theme folder and music and sets the encode input to outputPath. Because it
     * runs before startEncode, these values reach the command built at message 100.
     */
    private void applyTheme() {
        if (theme != null) {
            if (mediaObject.mThemeObject == null) {
                mediaObject.mThemeObject = new ThemeObject();
            }
            mediaObject.mThemeObject.mMVThemeName = theme.themeName;
            filterHelper.clearOverlays();
            filterHelper.setFilterPath(theme.themeFolder);
            filterHelper.sourceMusicPath = theme.musicPath;
            filterHelper.setInputVideoPath(outputPath);
        }
    }

    /**
     * The guard keeps a second start from running while one is active. Clearing queued messages
     * first keeps a stale poll from mixing with the new run before 100 is posted.
     */
    private void startEncode() {
        if (!encoding && mediaObject != null && !isFinishing()) {
            EventStatistics.onEvent(this, "preview_encode_start");
            encoding = true;
            handler.removeMessages(HANDLER_ENCODING_BUFFER_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_QUERY_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_QUERY_DURATION);
            handler.sendEmptyMessage(HANDLER_ENCODING_START);
        }
    }

    /**
     * Runs in the background after the native encode finishes: converts the RGBA snapshot to the
     * cover JPEG, saves the media object and updates its stored path. An output under 50 KB fails
     * before anything is saved; otherwise the result depends only on coverPath being non-empty.
     */
    private void encodeAndSave() {

        // Set before the background work starts, so a home press during the save is reported as a
        // snapshot.
        snapshotting=true;
        new ThreadTask<Void, Integer, Boolean>(){

            // The RGBA snapshot is resized before the size check, so the cover is rewritten even
            // when the save then fails.
            @Override
            protected Boolean doInBackground(Void... params) {
                Logger.log("samuel", "mCurrentTheme.themeName>>>" + (theme != null ? theme.themeName : null) + "<<<<<<oldThemeName>>>" + oldThemeName);
                if (mediaObject.mThemeObject == null) {
                    mediaObject.mThemeObject = new ThemeObject();
                }
                // The format yields "480x480", the target size of the cover image.
                ImageResizer.resize(outputRgbaPath, coverPath,
                        String.format("%dx%d", 480, 480));
                File fi = new File(mediaObject.getOutputVideoPath());
                // Outputs under 50 KB (51200 bytes), or missing files, fail the whole save.
                if (fi == null || !fi.exists() || fi.length() < 50 * 1024) {
                    return false;
                }
                mediaObject.mThemeObject.mMusicPath = musicPath;
                mediaObject.mThemeObject.mMusicTitle = musicTitle;
                mediaObject.mThemeObject.mMusicThemeName = musicThemeName;
                Logger.log("samuel", "mCurrentMusicPath::" + musicPath+"mCurrentMusicTitle::"+musicTitle + "mCurrentMusicName::"+musicThemeName);
                MediaObject.writeFile(mediaObject);
                // The output path is also saved again in onPostExecute on success.
                MediaRecordUtils.saveOutputPath(VideoPreviewActivityXBackup.this, mediaObject.getKey(), videoPath);
                return StringUtils.isNotEmpty(coverPath)? true:false;
            }

            // Clears the encoding flag in both outcomes. Success points the player at the saved
            // video, and failure shows a toast and uploads the error log.
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                hideProgress();
                encoding = false;
                if (result ) {
                    MediaRecordUtils.saveOutputPath(VideoPreviewActivityXBackup.this, mediaObject.getKey(), videoPath);
                    setVideoSource(mediaObject.getKey(), videoPath, coverPath);
                    ToastUtils.show(R.string.auto_saveto_draft);
                } else {
                    ToastUtils.showLong(R.string.video_transcoding_faild);
                    ErrorLogUtils.uploadLogAsync(0);
                }
            }


        }.execute();

    }

    /**
     * Setting the path leads to onPrepared, registered in initVideoView, which starts looped
     * playback and hides the cover image.
     */
    private void setVideoSource(String key, String videoPath, String coverPath) {
        // The duration was read before the parser was freed.
        UtilityAdapter.FilterParserInfo(6);
        Logger.log("mVideoPath=" + videoPath);
        if (videoView != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    /**
     * The position is in milliseconds, matching the maximum that onPrepared sets from the video
     * duration.
     */
    private void updateProgress(int progress) {
        if (videoProgress != null) {
            videoProgress.setVisibility(View.VISIBLE);
            videoProgress.setProgress(progress);
        }
    }

    /**
     * Frees any parser left from an earlier run, so initParser right after it starts fresh.
     */
    private void resetPlayback() {
        filterHelper.freeParser();
        playButton.setVisibility(View.GONE);
    }


    /**
     * Non-static inner class, so buildCommand can read the activity's screen size, outputRgbaPath
     * and getGridColumns. It turns the stored settings into one "key=value; " string for the
     * native filter parser.
     */
    private class EncodeCommandBuilder {
        private String filterPath;
        private String commonPath;
        private String sourceMusicPath;
        private String extraParams;
        private String outputName;
        private MediaObject mediaObject;
        private String inputVideoPath;
        private String filterImagePath;
        private String watermarkPath;
        private String blendMode;
        private String city, temperature;
        private String debugLogPath;
        private boolean importImage, importVideo, musicVoiceMode;
        private long randomSeed;

        /**
         * The seed is fixed at construction, so every command from one builder carries the same
         * randomfactor.
         */
        public EncodeCommandBuilder() {
            initRandomSeed();
        }

        /**
         * Empty city and temperature leave out their clauses in buildCommand.
         */
        public void clearOverlays() {
            filterImagePath = "";
            watermarkPath = "";
            blendMode = "";
            city = "";
            temperature = "";
        }

        /**
         * Seconds since the epoch. For example, 1,000,000,500 ms gives 1,000,000.
         */
        private void initRandomSeed() {
            randomSeed = System.currentTimeMillis() / 1000;
        }

        /**
         * importImage switches the input clause to the image settings. importVideo, without
         * importImage, enables the crop clause. All three default to false when the intent is
         * null.
         */
        public void readImportFlags(Intent intent) {
            if (intent != null) {
                importImage = intent.getBooleanExtra("extra_media_import_image", false);
                importVideo = intent.getBooleanExtra("extra_media_import_video", false);
                musicVoiceMode = intent.getBooleanExtra("extra_media_music_voice", false);
            }
        }

        public void setMediaObject(MediaObject mediaObject) {
            this.mediaObject = mediaObject;
        }

        public void setOutputName(String outputName) {
            this.outputName = outputName;
        }

        public void setInputVideoPath(String inputVideoPath) {
            this.inputVideoPath = inputVideoPath;
        }

        public void setFilterPath(String filterPath) {
            this.filterPath = filterPath;
        }

        public void setCommonPath(String commonPath) {
            this.commonPath = commonPath;
        }

        /**
         * Builds the command with output clauses and passes it to the native parser. It returns
         * true regardless of what the native side does.
         */
        public boolean initParser() {
            UtilityAdapter.FilterParserInit(buildCommand(true), null);
            return true;
        }

        public void freeParser() {
            UtilityAdapter.FilterParserFree();
        }

        /**
         * With no media object, only randomfactor and, when requested, the output clauses are
         * written. Locale.US keeps the decimal point fixed, so an 8500 ms clip gives "length=8.50;
         * " on any device locale.
         */
        private String buildCommand(boolean withOutput) {
            StringBuilder sb = new StringBuilder();
            if (mediaObject != null) {
                sb.append("device=");
                sb.append(ScreenUtils.getDeviceBrand() + ":");
                sb.append(ScreenUtils.getDeviceModel() + ":");
                sb.append(ScreenUtils.getDeviceHardware() + ":");
                sb.append(ScreenUtils.getOsVersion() + "");
                sb.append("; ");
                sb.append("filterpath=");
                sb.append(filterPath);
                sb.append("; ");
                sb.append("commonpath=");
                sb.append(commonPath);
                sb.append("; ");
                // The music path is written twice: as a quoted concat input for sourcemusic, and
                // as sourcelrc.
                if (StringUtils.isNotEmpty(sourceMusicPath)) {
                    sb.append("sourcemusic=-i \"concat:");
                    sb.append(sourceMusicPath);
                    sb.append("\"; ");
                }
                if (StringUtils.isNotEmpty(sourceMusicPath)) {
                    sb.append("sourcelrc= ");
                    sb.append(sourceMusicPath);
                    sb.append("; ");
                }

                if (StringUtils.isNotEmpty(debugLogPath)) {
                    sb.append("debuglog=");
                    sb.append(debugLogPath);
                    sb.append("; ");
                }
                // Watermark and filter images are added only when their files exist. blendmode is
                // written only together with a watermark.
                if (FileUtils.exists(watermarkPath)) {
                    sb.append("watermark=-i \"");
                    sb.append(watermarkPath);
                    sb.append("\"; ");
                    if (StringUtils.isNotEmpty(blendMode)) {
                        sb.append("blendmode=");
                        sb.append(blendMode);
                        sb.append("; ");
                    }
                }
                if (FileUtils.exists(filterImagePath)) {
                    sb.append("filter=-i \"");
                    sb.append(filterImagePath);
                    sb.append("\"; ");
                }
                sb.append(String.format(Locale.US, "length=%.2f; ", (float) mediaObject.getDuration() / 1000));
                // Image import adds the media object's image settings and the part count, with no
                // trailing space after the count.
                if (importImage) {
                    sb.append(mediaObject.getImageSettingStr());
                    sb.append("inputcount=" + mediaObject.mediaList.size() + ";");
                } else {
                    sb.append("inputva=");
                    sb.append(inputVideoPath);
                    sb.append("; ");
                }

                // The crop clause is written only for an imported video that is not already 480 by
                // 480 with no rotation.
                if (!importImage && importVideo) {
                    if (mediaObject.videoWidth != 480 || mediaObject.videoHeight != 480 || mediaObject.mVideoRotation != 0) {
                        // The ratio is the crop offset divided by the screen's height minus its
                        // width. On a 1920 by 1080 screen with cropY 210, that gives 210 / 840 =
                        // 0.25. Landscape video uses cropX instead, and only widthRatio is
                        // written.
                        String heightRatio = 1.0f * mediaObject.cropY / (screenHeight-screenWidth)  + "";
                        String widthRatio = heightRatio;
                        if (mediaObject.videoWidth > mediaObject.videoHeight) {
                            widthRatio = 1.0f * mediaObject.cropX / (screenHeight-screenWidth) + "";
                        }

                        String mode = "scale";
                        String background = "000000";
                        if (!mediaObject.mIsFitCenter) {
                            mode = "crop";
                        }
                        if (mediaObject.mIsWhiteBackground) {
                            background = "FFFFFF";
                        }
                        // 输入参数字段是：缩放模式（crop或者scale）、缩放/裁剪比例、旋转角度
                        sb.append("inputparam=");
                        sb.append(mode);
                        sb.append(" ");
                        sb.append(widthRatio);
                        sb.append(" ");
                        // Negative rotations are written as 0. A typical clause reads
                        // "inputparam=crop 0.25 90 000000;".
                        sb.append((mediaObject.mVideoRotation < 0 ? 0 : mediaObject.mVideoRotation) + " ");
                        // 输入参数字段是背景色
                        sb.append(background);
                        sb.append(";");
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
                // mute=1 is always written when a media object exists.
                sb.append("mute=1; ");
                sb.append("author=" + VideoApplication.getAuthor(null) + ";");
                sb.append("fontpath=" + FileUtils.getFontPath() + ";");

                if (StringUtils.isNotEmpty(extraParams)) {
                    sb.append(extraParams);
                }
                // Only parts 1 and 2 get timestamps, as cumulative start and end in seconds. Parts
                // of 3000, 2000, 1500 and 4000 ms give "seg1ts=3.00 5.00; seg2ts=5.00 6.50; ". A
                // null part is skipped without advancing the running time.
                int segCount = 0;
                if (mediaObject.mediaList != null) {
                    segCount = mediaObject.mediaList.size();
                }
                if (segCount > 1) {
                    int ts = mediaObject.mediaList.get(0).duration;
                    for (int i = 1; i < segCount && i < 3; i++) {
                        MediaObject.MediaPart mp = mediaObject.mediaList.get(i);
                        if (mp != null) {
                            sb.append("seg");
                            sb.append(i);
                            sb.append("ts=");
                            sb.append(String.format(Locale.US, "%.2f", (float) ts / 1000));
                            sb.append(" ");
                            ts = ts + mp.duration;
                            sb.append(String.format(Locale.US, "%.2f", (float) ts / 1000));
                            sb.append("; ");

                        }
                    }

                }
                sb.append("bitrate=");
                sb.append(RecorderConfig.getVideoBitrate());
                sb.append("; ");
            }
            // Written even without a media object.
            sb.append("randomfactor=");
            sb.append(randomSeed);
            sb.append("; ");

            if (withOutput) {
                sb.append("outputv=\"");
                sb.append(outputName);
                sb.append("\"; ");
                // outputi pairs the grid column count with the RGBA path, for example
                // "outputi=6:/d/clip/output.rgba; ".
                if (StringUtils.isNotEmpty(outputRgbaPath)) {
                    sb.append("outputi=");
                    sb.append(getGridColumns());
                    sb.append(":");
                    sb.append(outputRgbaPath);
                    sb.append("; ");
                }
            }

            Logger.log("settings " + sb);
            return sb.toString();
        }
    }

    /**
     * The handler switch uses the same values as literals, so changing a constant here would break
     * the encode loop.
     */
    private static final int HANDLER_ENCODING_START = 100;
    private static final int HANDLER_ENCODING_QUERY_PROGRESS = 101;
    private static final int HANDLER_ENCODING_QUERY_DURATION = 102;
    private static final int HANDLER_ENCODING_BUFFER_PROGRESS = 103;


    /**
     * Key 2 reports buffering. It is ignored while encoding and throttled to once per 200 ms,
     * except that values of 100 or more always pass, so notifications at 0, 150 and 250 ms forward
     * the first and third. Key 1 posts the value itself as a message code.
     */
    @Override
    public void ndkNotify(int key, int value) {
        switch (key) {
            case 2:
                if (!isFinishing() && !encoding &&
                        (System.currentTimeMillis() - lastBufferNotifyTime > 200 || value >= 100)) {
                    Logger.log("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                    lastBufferNotifyTime = System.currentTimeMillis();
                    Message msg = handler.obtainMessage(HANDLER_ENCODING_BUFFER_PROGRESS, Integer.valueOf(value));
                    handler.sendMessage(msg);
                }
                break;

            case 1:
                if (!isFinishing()) {
                    handler.sendEmptyMessage(value);
                }
                break;

        }
    }

    /**
     * Shows while the screen is not finishing, or whenever encoding is true. The dialog cannot be
     * cancelled and is built on first use. At 100 or more it is dismissed but kept, so a later
     * call shows it again.
     */
    private void showEncodingProgress(int progress) {
        if (!isFinishing() || encoding) {
            if (encodingDialog == null) {
                encodingDialog = new ProgressDialog(this);
                encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                encodingDialog.setIndeterminate(true);
                encodingDialog.show();
                View v=LayoutInflater.from(this).inflate(R.layout.dialog_encoding,null);
                encodingWheel =(ProgressWheel) v.findViewById(R.id.progress);
                encodingDialog.setContentView(v);
                encodingDialog.setCanceledOnTouchOutside(false);
                encodingDialog.setCancelable(false);
            }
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
    }

    /**
     * Uses the inherited showProgress dialog and encodingProgress wheel. Unlike the encoding
     * dialog, this one can be cancelled by touch or back, and cancelling dismisses it.
     */
    private void showBufferProgress(int progress) {
        if (!isFinishing() && !dismissed) {
            if (bufferDialog == null) {
                bufferDialog = showProgress();
                bufferDialog.setCanceledOnTouchOutside(true);
                bufferDialog.setCancelable(true);
                bufferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                bufferDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (bufferDialog != null) {
                            bufferDialog.dismiss();
                        }
                    }

                });
            }
            if (progress >= 100) {
                encodingProgress.setProgressEx(progress);
                if (bufferDialog.isShowing() && !isFinishing()) {
                    bufferDialog.dismiss();
                }
            } else {
                encodingProgress.setProgressEx(progress);
                bufferDialog.show();
            }
        }
    }

    /**
     * Takes the volume from the system, loops the clip and sets the progress bar maximum to the
     * duration in milliseconds, matching the positions the 105 loop reports.
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {
        if (videoView != null) {
            videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
            videoView.setLooping(true);
            videoView.start();
            videoProgress.setMax(videoView.getDuration());
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uploads videoPath with the cover in the background, using origin 2 and fixed tag and title
     * strings. The result, 0 or -1 when the service is not bound, is not acted on.
     */
    private void publishVideo() {
      if(!isFinishing()){
        new ThreadTask<Void, Void, Integer>() {


            @Override
            protected Integer doInBackground(Void... params) {
                if (uploaderService == null) {
                    return -1;
                }
                Logger.log("mMediaObject.getKey()="+mediaObject.getKey());
                    Logger.log("mVideoTempPath=" + outputPath);
                    Logger.log("mCoverPath=" + coverPath);
                    Logger.log("duration=" + duration);
                uploadVideo(mediaObject.getKey(),videoPath,coverPath,
                        duration,2,"#456#","测试内容");
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                switch (result) {
                    default:
                        break;
                }
            }

        }.execute();
      }
    }

    /**
     * Every broadcast is first passed to handleUploadStatus. Type 101 shows progress, 103 marks
     * the upload as published, and 100 calls onUploadFinished.
     */
    private void handleUploadBroadcast(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        long ext = intent.getLongExtra("ext", 0);
        String key = intent.getStringExtra("path");
        handleUploadStatus(intent, key);
        POUpload pou;
        switch (type) {
            case 101:
                // ext is a percentage. For example, 40 sets the button ratio to 0.4, and values
                // above 100 are ignored.
                if ((int) ext > 100) {
                } else {
                    if (!sendButton.isShown()) {
                        sendLayout.setSelected(false);
                        sendButton.setVisibility(View.VISIBLE);
                        sendText.setVisibility(View.GONE);
                    }
                    sendButton.setText(getString(R.string.saving_not_exit));
                    sendButton.setProgressRation(ext * 0.01f);
                }
                break;
            case 103:
                // Looks up the stored upload for the broadcast key to build the channel passed to
                // the share screen. The channel stays null if no record is found.
                pou = DraftPublisher.queryUpload(this, key);
                if (pou != null) {
                    channel = pou.toPOChannel();
                    channel.scid = DraftPublisher.getScid(pou._data);
                }
                intent.getStringExtra("upload_thumb");
                sendLayout.setSelected(true);
                published = true;
                sendButton.setText(getString(R.string.record_publish_title));
                sendButton.setVisibility(View.VISIBLE);
                sendText.setVisibility(View.GONE);
                break;
            case 100:
                onUploadFinished();
                break;
        }

    }

    private void handleUploadStatus(Intent intent, String key) {
        boolean hasStatus = intent.hasExtra("status");
        if (hasStatus) {
            int status = intent.getIntExtra("status", 3);
            switch (status) {
                case 3:
                    int size = intent.getIntExtra("size", 0);
                    break;
            }
        }
    }

    private void onUploadFinished() {
    }

    /**
     * Request code 103 is what onActivityResult matches to close this screen on an OK result.
     */
    private void openShareActivity() {
        Intent intent=new Intent(this,ShareVideoActivityX.class);
        if (StringUtils.isNotEmpty(scid)) {
            intent.putExtra("scid",scid);
        }
        intent.putExtra("extra_media_object",mediaObject);
        intent.putExtra("output", outputPath);
        intent.putExtra("capture", coverPath);
        intent.putExtra("mVideoPath", videoPath);
        intent.putExtra("duration", duration);
        intent.putExtra("channel", channel);
        startActivityForResult(intent,103);
        overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
    }


    /**
     * Counts how many 50 dp cells fit across the screen after 14 dp of padding on each side. At
     * density 3 on a 1080-pixel screen, (1080 - 84) / 150 = 6.
     */
    private int getGridColumns() {
        final int size = DensityUtils.dp2px(this, 50);
        final int padding = DensityUtils.dp2px(this, 14);
        return (ScreenUtils.getScreenWidth(this) - padding * 2) / size;
    }
    /**
     * Every finish call, including the title button, the share result and the early exit in
     * onCreate, shows a confirmation dialog. Only its right button calls the real finish, and the
     * left button just dismisses it.
     */
    @Override
    public void finish() {
        new CommonDialog.AlertDialogBuilder(this
        ).setTitle(
                getString(R.string.hint)
        ).setMessage(
                getString(R.string.record_camera_exit_dialog_message)
        ).setLeftButton(getString(R.string.record_camera_cancel_dialog_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setRightButton(getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoPreviewActivityXBackup.super.finish();
            }
        }).create().show();

    }
}
