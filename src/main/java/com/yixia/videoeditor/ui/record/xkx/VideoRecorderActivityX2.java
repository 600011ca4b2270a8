/*
 * Runs the music-camera recording screen. While a chosen song plays with its embedded lyrics
 * scrolling, it records camera clips, then hands the recorded media to encoding and a preview
 * screen. onCreate reads intent parameters and builds the views, and onResume creates or restarts
 * the CameraRecorder. Tapping the controller text posts MSG_COUNTDOWN to recordHandler;
 * startRecord opens a part and plays the music, and stopRecord closes it. The next button calls
 * finishRecording, which writes the media object and posts MSG_ENCODE_START. Themes come from the
 * recommendation fragment through selectTheme, or from an intent extra whose download callbacks
 * drive a loading dialog. The flags recording, locked, encoding and needRebuild, plus
 * selectedTheme and mediaObject, are shared across these paths.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeVoice;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.ui.view.ProgressWheel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.recorder.camera.CameraRecorder;
import com.yixia.videoeditor.recorder.camera.CameraSupport;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.view.ConsecutiveProgressView;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;
import com.yixia.videoeditor.recorder.xkx.LyricLine;
import com.yixia.videoeditor.recorder.xkx.LyricsListFragment;
import com.yixia.videoeditor.recorder.xkx.MusicGroupXKXActivity;
import com.yixia.videoeditor.recorder.xkx.MusicPlayer;
import com.yixia.videoeditor.recorder.xkx.RecommendVoiceListFragment2;
import com.yixia.videoeditor.ui.helper.ViewAnimator;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.view.CommonDialog;

/** 音乐相机录制页
 */
public class VideoRecorderActivityX2 extends RecordBaseActivity implements View.OnClickListener, MusicPlayer.Listener,
        ConsecutiveProgressView.OnProgressChangedListener, CameraRecorder.CameraRecorderListener, DownloadListener2<POThemeSingle> {
    
    /**
     * Maximum clip length in milliseconds, 10 s by default. initParams may replace it with the
     * intent's RECORD_TIME, and onMusicDuration replaces it with the song length. It sets the
     * progress bar maximum, the recorder's max duration and the delay of MSG_MAX_DURATION.
     */
    private int recordDuration = 10 * 1000;
    /**
     * Record modes: TS records ".ts" parts with CameraRecorder, and SYSTEM records ".mp4" parts
     * with SystemCameraRecorder. getRecordMode overwrites the initial SYSTEM value in initParams.
     */
    private static final int RECORD_START_TS = 1;
    private static final int RECORD_START_SYSTEM = 2;
    private int recordMode = RECORD_START_SYSTEM;
    /**
     * Read from the "record_tips_5.0" preference, defaulting to true when the key is absent.
     */
    private boolean tipsEnabled;
    private boolean musicSelected;
    /**
     * Theme passed in the "extra_media_object_po_theme" extra. When non-null, hasTheme() is true,
     * and download callbacks show the loading dialog and auto-select the theme once its music is
     * downloaded.
     */
    private POThemeSingle themeFromIntent;
    /**
     * Set true whenever the recorder or its parts change. When false, finishRecording reuses an
     * existing "<key>.mp4" in the output directory instead of encoding again. openPreview clears
     * it after passing it on as "Rebuild".
     */
    private boolean needRebuild;
    
    /**
     * The same list instance is handed to lyricsFragment. selectTheme clears and refills it, and
     * scrollLyricsTo searches it by time.
     */
    private List<LyricLine> lyricsList = new ArrayList<LyricLine>();
    private LyricsListFragment lyricsFragment;
    private RecommendVoiceListFragment2 recommendFragment;

    private CameraRecorder recorder;
    private String sourceFrom;

    /**
     * Cleared on resume, on stop, on reset and when a theme with musicType 0 is selected. While
     * true, the mute toggle and the sound-library tile ignore clicks, and a controller tap while
     * not recording cancels through resetUi.
     */
    public boolean locked;
    
    private int screenWidth;

    /**
     * When true, onPause and finishRecording skip stopping the preview. Both clear it afterwards,
     * so the flag covers a single call.
     */
    private volatile boolean paused;
    
    private YXCameraGLSurfaceView preview;
    private ConsecutiveProgressView progressView;
    private ImageView switchButton;
    private ImageView muteButton;
    private ImageView ledButton;
    private ImageView nextButton;
    private View backText;
    private TextView controllerText;
    
    private Drawable leftBackground;
    private Drawable rightBackground;
    /**
     * 41 dp converted to pixels once in initRecorderViews, exposed through getOffset41.
     */
    private int offset41;
    
    
    /**
     * Encoding dialog and its wheel, created lazily on the first showEncodeProgress call and then
     * reused.
     */
    private ProgressDialog encodeDialog;
    private ProgressWheel encodeWheel;
    
    /**
     * Overlay that runs the press animation while recording; hideRecordButton clears the animation
     * and hides it.
     */
    private ImageView pressedButton;
    private View titleLayout;

    /**
     * When true, openPreview finishes this activity instead of opening the preview screen.
     */
    private boolean multiPart;

    private View orientation90Tips;

    private View orientation270Tips;
    private POThemeSingle selectedTheme;

    /**
     * Created on the first onResume only, enabled on every resume and disabled on every pause.
     */
    private OrientationEventListener orientationListener;
    /**
     * When false, buildFilterCommand adds "mute=1; ". selectTheme sets it from the theme's
     * musicType, and the mute button toggles it.
     */
    private boolean originalSound;
    /**
     * Theme directory used both as the download destination and as the base of the filter and
     * common-resource paths in the filter command.
     */
    private File appDir = VideoApplication.getInstance().getThemeDir();
    /**
     * True between the start of encoding in finishRecording and its reset elsewhere. While set,
     * the controller ignores taps and finishRecording returns early.
     */
    private boolean encoding;
    private volatile boolean recording;
    /**
     * Receives MSG_FILTER_PARSER_INIT right after initFilterParser hands the command to the native
     * parser.
     */
    private Handler filterHandler = new FilterHandler(this);
    /**
     * Last transcoding percent shown; updateTranscodeProgress resets it to 0 once 100 is reached.
     */
    private int encodeProgress;
    /**
     * Written by buildFilterCommand with the media object's output video path and exposed through
     * getOutputPath.
     */
    private String outputPath;
    /**
     * Inserted verbatim after "inputva=" in the filter command; set only through setInputVa.
     */
    private String inputVa;
    /**
     * Download broadcast receiver registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver themeReceiver;
    /**
     * False while onCreate builds the screen and true afterwards, so checkReady reports whether
     * the views exist.
     */
    private boolean activityReady;
    /** The old base's tab index of the theme list; nothing on this screen sets it. */
    private int currentTab;

    /**
     * Public static accessors that read, write or invoke private members of the given instance.
     * The setters return the value they assign, so a call can sit inside an expression.
     */
    public static void runInitFilterParser(VideoRecorderActivityX2 x) { x.initFilterParser(); }
    public static void runLoadThemes(VideoRecorderActivityX2 x) { x.loadThemes(); }
    public static POThemeSingle getThemeFromIntent(VideoRecorderActivityX2 x) { return x.themeFromIntent; }
    public static int getScreenWidth(VideoRecorderActivityX2 x) { return x.screenWidth; }
    /**
     * First set from the "target" extra; every newVideoPath call replaces it with the video
     * directory plus the current epoch milliseconds.
     */
    private String videoPath;
    public static View getOrientation90Tips(VideoRecorderActivityX2 x) {
        return x.orientation90Tips;
    }

    public static View getOrientation270Tips(VideoRecorderActivityX2 x) {
        return x.orientation270Tips;
    }

    public static boolean isEncoding(VideoRecorderActivityX2 x) { return x.encoding; }

    public static void runFinishRecording(VideoRecorderActivityX2 x) { x.finishRecording(); }

    /**
     * Countdown value before recording; resetUi restores it to 3.
     */
    private int countdown = 3;
    
    public static String getOutputPath(VideoRecorderActivityX2 x) { return x.outputPath; }

    public static String getInputVa(VideoRecorderActivityX2 x) { return x.inputVa; }

    public static int getRecordModeField(VideoRecorderActivityX2 x) { return x.recordMode; }
    /**
     * 录制达到最大时长
     */
    private static final int MSG_MAX_DURATION = 1;
    /**
     * 录制进度刷新
     */
    private static final int MSG_RECORD_PROGRESS = 3;
    /**
     * 录制倒数计时
     */
    private static final int MSG_COUNTDOWN = 6;
    /**
     * Handles MSG_MAX_DURATION, MSG_RECORD_PROGRESS, MSG_COUNTDOWN and MSG_ENCODE_START posted by
     * this class; startRecord, stopRecord, resetRecording and resetUi remove pending ones.
     */
    private Handler recordHandler = new RecordHandler(this);
    /**
     * Loading dialog shown while the intent's theme downloads; showLoadingDialog creates it and
     * dismissApplyDialog nulls it so the next call builds a fresh one.
     */
    public ProgressDialog transcodeDialog;
    public ProgressWheel dialogWheel;
    
    /**
     * Post-decrement returns the value before the change: with countdown 3 it returns 3 and leaves
     * 2.
     */
    public static int decrementCountdown(VideoRecorderActivityX2 x) { return x.countdown--; }

    public static void runShowEncodeProgress(VideoRecorderActivityX2 x, int percent) { x.showEncodeProgress(percent); }

    public static void runStartRecord(VideoRecorderActivityX2 x) { x.startRecord(); }

    public static boolean isMusicSelected(VideoRecorderActivityX2 x) { return x.musicSelected; }

    public static boolean isRecording(VideoRecorderActivityX2 x) { return x.recording; }

    public static MediaObject getMediaObject(VideoRecorderActivityX2 x) { return x.mediaObject; }

    public static MediaObject setMediaObject(VideoRecorderActivityX2 x, MediaObject mediaObject) {
        x.mediaObject = mediaObject;
        return mediaObject;
    }

    public static RecommendVoiceListFragment2 getRecommendFragment(VideoRecorderActivityX2 x) { return x.recommendFragment; }

    public static void runShowLoadingDialog(VideoRecorderActivityX2 x, int progress) { x.showLoadingDialog(progress); }

    public static void runOpenPreview(VideoRecorderActivityX2 x, String videoPath) { x.openPreview(videoPath); }

    public static boolean setEncoding(VideoRecorderActivityX2 x, boolean encoding) {
        x.encoding = encoding;
        return encoding;
    }

    public static String setInputVa(VideoRecorderActivityX2 x, String inputVa) {
        x.inputVa = inputVa;
        return inputVa;
    }

    public static boolean setMusicSelected(VideoRecorderActivityX2 x, boolean musicSelected) {
        x.musicSelected = musicSelected;
        return musicSelected;
    }

    public static int setCountdown(VideoRecorderActivityX2 x, int countdown) {
        x.countdown = countdown;
        return countdown;
    }

    public static OrientationEventListener getOrientationListener(VideoRecorderActivityX2 x) { return x.orientationListener; }

    public static boolean setPaused(VideoRecorderActivityX2 x, boolean paused) {
        x.paused = paused;
        return paused;
    }

    public static void runUpdateTranscodeProgress(VideoRecorderActivityX2 x, int progress) { x.updateTranscodeProgress(progress); }

    public static void runFinishActivity(VideoRecorderActivityX2 x, boolean isFinish) { x.finishActivity(isFinish); }

    public static void runUpdateOrientation(VideoRecorderActivityX2 x, int orientation) { x.updateOrientation(orientation); }

    public static int getCountdown(VideoRecorderActivityX2 x) { return x.countdown; }

    public static CameraRecorder getRecorder(VideoRecorderActivityX2 x) { return x.recorder; }

    public static int runCheckRecordDuration(VideoRecorderActivityX2 x) { return x.checkRecordDuration(); }

    public static void runResetRecording(VideoRecorderActivityX2 x) { x.resetRecording(); }

    public static boolean isMultiPart(VideoRecorderActivityX2 x) { return x.multiPart; }

    public static void runStopRecord(VideoRecorderActivityX2 x) { x.stopRecord(); }

    public static void runResetState(VideoRecorderActivityX2 x) { x.resetUi(); }

    public static int getOffset41(VideoRecorderActivityX2 x) { return x.offset41; }

    /**
     * Reports whether onCreate has finished building the views.
     */
    public static boolean checkReady(VideoRecorderActivityX2 x) { return x.activityReady; }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Native encoding logging is switched on or off from the debug flag before any other
        // setup.
        UtilityAdapter.startEncodingLog(Logger.isDebug());
        // Stays false until both initParams and initRecorderViews have completed below.
        activityReady = false;
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole life of the recording window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before initRecorderViews, because recordDuration becomes the progress maximum
        // and screenWidth sizes the preview there.
        initParams();
        initRecorderViews();
        activityReady = true;

        // Listens for the system broadcast sent when system dialogs close; onDestroy unregisters
        // it.
        registerReceiver(closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        Analytics.onEvent(this, "MusicCameraShootingPage_Hits");
        // Registered after the views exist, because download callbacks touch recommendFragment and
        // the loading dialog.
        this.registerThemeReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initParams() {
        // The mode is fixed here for the activity's lifetime and decides which recorder class
        // initRecorder builds.
        recordMode = getRecordMode();
        Analytics.onRecordMode(this, recordMode);
        
        screenWidth = ScreenUtils.getScreenWidth((Context) this);

        videoPath = getIntent().getStringExtra("target");
        sourceFrom = getIntent().getStringExtra("isFrom");

        tipsEnabled = PreferenceUtils.getBoolean("record_tips_5.0", true);
        
        // Values under 3 s fall back to 10 s: RECORD_TIME 2000 becomes 10000, while 15000 is kept.
        if(getIntent().hasExtra("RECORD_TIME")){
            recordDuration = getIntent().getIntExtra("RECORD_TIME",recordDuration);
        }
        if(recordDuration < 3 * 1000){
            recordDuration = 10 * 1000;
        }
    }

    private void initRecorderViews() {
        // Every findViewById below depends on this layout, including the two fragments looked up
        // by id.
        this.setContentView(R.layout.activity_camera_x);
        
        preview = (YXCameraGLSurfaceView) findViewById(R.id.record_preview);
        switchButton = (ImageView) findViewById(R.id.record_camera_switcher);
        nextButton = (ImageView) findViewById(R.id.title_next);
        progressView = (ConsecutiveProgressView) findViewById(R.id.record_progress);
        controllerText = (TextView) findViewById(R.id.txt_record_controller);
        ledButton = (ImageView) findViewById(R.id.record_camera_led);
        backText = findViewById(R.id.title_back);
        orientation90Tips = findViewById(R.id.record_tips_orientation_90);
        orientation270Tips = findViewById(R.id.record_tips_orientation_270);
        titleLayout = findViewById(R.id.title_layout);
        
        // Tapping the preview pauses music through onClick.
        preview.setOnClickListener(this);
        
        progressView.setOnProgressChangedListener(this);
        
        // These drawables load from baseContext, which the base class provides.
        leftBackground = baseContext.getResources().getDrawable(R.drawable.record_time_bg_left);
        rightBackground = baseContext.getResources().getDrawable(R.drawable.record_time_bg_right);
        offset41 = DensityUtils.dp2px(this, 41.0F);

        titleText.setText(R.string.music_camera);
        nextButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        controllerText.setOnClickListener(this);
        controllerText.setText("");
        
        muteButton = (ImageView) findViewById(R.id.record_camera_mute);
        muteButton.setOnClickListener(this);
        
        pressedButton = (ImageView) findViewById(R.id.record_controller_pressed);

        // The switch button is shown only where camera switching is supported; INVISIBLE keeps its
        // layout space.
        if (CameraSupport.isSupportSwitch()) {
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(this);
        } else {
            switchButton.setVisibility(View.INVISIBLE);
        }

        if (ScreenUtils.hasFlash(this.getPackageManager())) {
            ledButton.setOnClickListener(this);
            ledButton.setVisibility(View.VISIBLE);
        } else {
            ledButton.setVisibility(View.INVISIBLE);
        }
        
        // The initial maximum; onMusicDuration later resets it to the song length.
        progressView.setMaxDuration(recordDuration);
        
        adjustPreviewSize();

        // Both fragments must be present in activity_camera_x, since they are cast and used
        // without a null check.
        recommendFragment = (RecommendVoiceListFragment2)getSupportFragmentManager().findFragmentById(R.id.recommend_list_fragment);
        recommendFragment.setSelectionListener(new ThemeSelectListener(this));
        // The fragment's item image opens the music library; see the recommend_item_img_lay case
        // in onClick.
        recommendFragment.itemImageLayout.setOnClickListener(this);

        lyricsFragment = (LyricsListFragment) getSupportFragmentManager().findFragmentById(R.id.lyrics_list_fragment);

        // Passes the shared list, so later clear/addAll calls in selectTheme change what the
        // fragment holds.
        lyricsFragment.setLyrics(lyricsList);

        // Runs last because it may swap the selection listener installed just above.
        loadThemeFromIntent();
    }

    public void loadThemeFromIntent() {
        themeFromIntent = (POThemeSingle)getIntent().getSerializableExtra("extra_media_object_po_theme");

        // With a theme in the intent, the loading dialog opens at 0% and ThemeLoadedListener
        // replaces ThemeSelectListener while the theme is fetched.
        if (this.hasTheme()) {
            this.showLoadingDialog(0);
            recommendFragment.setSelectionListener(new ThemeLoadedListener(this));
        }
    }

    /**
     * Builds the dialog only once per show cycle, then always pushes the percent to the UI thread
     * through LoadingProgressRunnable. Calling it after the activity starts finishing does
     * nothing.
     */
    private void showLoadingDialog(int progress) {
        if (this.isFinishing()) return;

        if (transcodeDialog == null) {
            transcodeDialog = new ProgressDialog(baseContext);
            transcodeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            transcodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            transcodeDialog.setIndeterminate(true);
            // show() comes before setContentView so the dialog's own layout is built first and the
            // custom view then replaces it.
            transcodeDialog.show();

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
            dialogWheel = (ProgressWheel) view.findViewById(R.id.progress);

            ((TextView)view.findViewById(R.id.text)).setText(R.string.music_applying);

            transcodeDialog.setContentView(view);
            transcodeDialog.setCanceledOnTouchOutside(false);
            transcodeDialog.setCancelable(false);
        }

        runOnUiThread(new LoadingProgressRunnable(this, progress));
    }

    private void dismissApplyDialog() {
        // Dismisses only a showing dialog of a live activity; otherwise the reference is kept.
        if (transcodeDialog != null && transcodeDialog.isShowing() && !this.isFinishing()) {
            transcodeDialog.dismiss();
            transcodeDialog = null;
        }
    }

    private boolean hasTheme() {
        return themeFromIntent != null;
    }
    
    private void hideRecordButton() {
        pressedButton.clearAnimation();
        pressedButton.setVisibility(View.GONE);
    }
    
    private void showRecordPressed() {
        pressedButton.setImageResource(R.drawable.bottom_record_clicked);
        ViewAnimator.startPressAnimation(this, pressedButton);
    }
    
    public void selectTheme(POThemeSingle theme) {
        
        // Reselecting a theme with the same music path (ignoring case) only restarts the song if
        // it is neither playing nor loading. It skips analytics, lyrics loading and the theme
        // change.
        if (selectedTheme != null && selectedTheme.musicPath != null && selectedTheme.musicPath.equalsIgnoreCase(theme.musicPath)) {
            if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isLoading()) return;
            
            MusicPlayer.getInstance().play(theme.musicPath, false, true, baseContext, this, true);
            return;
        }
        Analytics.onEvent(this, "MusicCameraShootingPage_MaterialLibraryTotalHits");
        Analytics.onEventParam(this, "MusicCameraShootingPage_EachMaterialLibraryHits ", "name", theme.musicName);

        // New selections are ignored during recording, after the analytics events above have been
        // sent.
        if (recording) return;

        selectedTheme = theme;
                
        if (selectedTheme != null) {
           
            // musicType 0 turns original sound off and unlocks; any other type turns original
            // sound on and marks the mute button selected.
            if(selectedTheme.musicType == 0){
                originalSound = false;
                locked = false;
                muteButton.setSelected(false);
            }else {
                originalSound = true;
                muteButton.setSelected(true);
            }
            muteButton.setVisibility(View.VISIBLE);

            // The camera id is the theme's sthid, or its themeName when sthid is an empty string.
            if (selectedTheme.sthid != null) {
                mediaObject.setCameraId(StringUtils.isNotEmpty(selectedTheme.sthid) ? 
                        selectedTheme.sthid : selectedTheme.themeName);
            }
        }

        // When no music path is set, it is built from the folder and name. For example, folder
        // "/t/rock" with name "rock" gives "/t/rock/rock.mp3". The path is stored on both theme
        // and selectedTheme.
        if (null == theme.musicPath && theme.themeFolder != null &&  theme != null && !theme.themeFolder.equals("")) {
            StringBuffer musicPath = new StringBuffer();
            musicPath.append(theme.themeFolder).append("/").append(theme.themeName).append(".mp3");
            theme.musicPath = musicPath.toString();
            selectedTheme.musicPath = theme.musicPath;
        }

        if (theme.musicPath != null) {
            // Lyrics are read from the tail of the music file itself; see readLyricsFile.
            String lrc = readLyricsFile(theme.musicPath, true, this);

            // With no lyrics found, the theme folder is deleted and an error toast is shown, so
            // nothing plays.
            if (StringUtils.isEmpty(lrc)) {
                FileUtils.deleteDir(theme.themeFolder);
                ToastUtils.show(R.string.music_voice_file_error);
            } else {
                // The list is refilled in place, then handed to the fragment again so it redraws.
                lyricsList.clear();
                lyricsList.addAll(parseLyrics(lrc));
                lyricsFragment.setLyrics(lyricsList);
                MusicPlayer.getInstance().play(theme.musicPath, false, true, baseContext, this, true);
                // The adapter highlights the current theme by name.
                if(recommendFragment.adapter != null) {
                    recommendFragment.adapter.currentThemeName = theme.themeName;
                    recommendFragment.adapter.notifyDataSetChanged();
                }
                
                // Marks the theme as used in memory at once and in the database on a background
                // task, only the first time.
                if (!theme.isUseed) {
                    theme.isUseed = true;
                    new MarkThemeUsedTask(theme).execute();
                }
            }
        }
    }
    
    /**
     * Makes the preview area a square screenWidth high, and makes the camera view taller at 4:3.
     * With a 720 px width, the area is 720 px high and the preview 720 × 960.
     */
    private void adjustPreviewSize() {

        View view = findViewById(R.id.record_preview_area);
        view.getLayoutParams().height = screenWidth;

        final float scaleX = 4.f;
        final float scaleY = 3.f;
        int maxHeight = (int)(1.f * screenWidth * scaleX / scaleY);


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)preview.getLayoutParams();
        lp.width = screenWidth;
        lp.height = maxHeight;
        preview.setLayoutParams(lp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * 初始化相机
     */
    private void initRecorder() {
        // SYSTEM mode uses SystemCameraRecorder writing ".mp4" parts; TS mode uses the base
        // CameraRecorder.
        if (recordMode == RECORD_START_SYSTEM)
            recorder = new SystemCameraRecorder();
        else
            recorder = new CameraRecorder();

        // The front camera is chosen by default wherever switching is supported.
        if (CameraSupport.isSupportSwitch()) {
            recorder.useFrontCamera();
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(this);
        } else {
            switchButton.setVisibility(View.INVISIBLE);
        }
        
        // The LED button is hidden for the front camera and shown only when the device has a
        // flash.
        if (recorder.isFrontCamera()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else if (ScreenUtils.hasFlash(getPackageManager())) {
            ledButton.setVisibility(View.VISIBLE);
        } else {
            ledButton.setVisibility(View.INVISIBLE);
        }

        // A new recorder means any earlier encoded output can't be reused.
        needRebuild = true;
        
        recorder.setRecorderListener(this);
        //设置录制视频的比特率
        recorder.setVideoBitrate(RecorderConfig.getVideoBitrate());
        recorder.setMaxDuration(recordDuration);
        
        File f = new File(RecordPaths.getVideoDir());

        Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs... f.exists() " + f.exists());

        // The video directory is created if it is missing, before an output directory inside it is
        // assigned.
        if (!FileUtils.exists(f)) {
            f.mkdirs();
            Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs...");
        }

        Logger.debug("[VideoRecorderActivity]initMediaRecorder..." + f);
        
        // Each recorder session gets a fresh output directory before the preview starts.
        newVideoPath();

        preview.setRecorder(recorder);
        recorder.setRecorderCallback(new RecorderPreparedListener(this));

        recorder.startPreview();
        
        // The activity's mediaObject becomes the recorder's own object, so parts recorded later
        // appear in it.
        mediaObject = recorder.getMediaObject();
    }
    
    private void newVideoPath() {
        // For example, the video directory followed by the current epoch milliseconds, so each
        // resume writes into a new directory.
        videoPath = RecordPaths.getVideoDir() + System.currentTimeMillis();
        recorder.setOutputDirectory(videoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        locked = false;

        // The native filter parser is freed and re-initialized on each resume; onPause frees it
        // again.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();

        // The first resume builds the recorder. Later resumes keep it but assign a new directory,
        // restart the preview, rebind the progress view and discard parts.
        if(recorder == null){
            initRecorder();
        }else {
            newVideoPath();
            locked = false;
            ledButton.setSelected(false);
            recorder.startPreview();
            progressView.setData(recorder.getMediaObject());
            
            resetRecording();
        }

        // The listener is created once and then only re-enabled.
        if (orientationListener == null)
            orientationListener = new RecordOrientationListener(this, this);
        orientationListener.enable();
    }
    
    private void resetRecording() {
        // A pending countdown is cancelled first, so recording can't start after a reset.
        if (recordHandler != null) recordHandler.removeMessages(MSG_COUNTDOWN);
        
        if(lyricsFragment != null) lyricsFragment.resetAdapter();
        
        if (recorder == null) return;
        
        // With no recorded part there is nothing to clear, and only the next button is refreshed.
        MediaObject.MediaPart mediaPart = recorder.getLastPart();
        
        if (mediaPart == null) {
            checkRecordDuration();
            return;
        }
        
        needRebuild = true;

        // The remove flag on the last part is cleared before resetParts discards the parts.
        mediaPart.remove = false;
        recorder.resetParts();

        // Refreshes the next button from the recorder's remaining duration.
        checkRecordDuration();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An active recording is stopped and its parts are dropped on pause, so a resumed session
        // starts empty.
        stopRecord();
        
        resetRecording();

        // Music is paused and then stopped, matching the other stop paths.
        MusicPlayer.getInstance().pause();
        MusicPlayer.getInstance().stop();

        UtilityAdapter.freeFilterParser();

        // The preview is skipped only when paused was set beforehand; the flag is then cleared for
        // the next pause.
        if (!paused && recorder != null) {
            recorder.stopPreview();
        }
        paused = false;
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // The music file must exist and be readable before anything starts; otherwise a toast
        // appears and the controls are restored.
        File musicFile = selectedTheme.musicPath == null ? null : new File(selectedTheme.musicPath);
        if (null == musicFile || !musicFile.exists() || !musicFile.canRead()) {
            ToastUtils.show(R.string.music_voice_file_error);
            resetUi();
            return;
        }

        if (selectedTheme == null) {
            ToastUtils.show(R.string.please_select_voice);
            resetUi();
            return;
        }
        
        // Re-initializes the filter parser if onPause or another path freed it.
        if (!UtilityAdapter.isInitialized())
            UtilityAdapter.initFilterParser();
        
        progressView.setRecodingStatus(true);
        recording = true;
        if (recorder != null) {
            MediaObject.MediaPart part;
            // The part suffix follows the mode: ".ts" for TS, ".mp4" otherwise.
            switch (recordMode) {
                case RECORD_START_TS:
                    part = recorder.startRecord(".ts");
                    Analytics.onRecordStep(this, "record_start_ts");
                    break;
                default:
                    part = recorder.startRecord(".mp4");
                    Analytics.onRecordStep(this, "record_start_mp4");
                    break;
            }
            if (part == null) {
                Analytics.onRecordStep(this, "record_error_start_part_null");
                return;
            }

            // In SYSTEM mode, switching camera and muting are hidden as soon as the part starts.
            if (recordMode == RECORD_START_SYSTEM) {
                Analytics.onRecordStep(this, "record_start_system");
                switchButton.setVisibility(View.INVISIBLE);
                muteButton.setVisibility(View.INVISIBLE);
            }
            progressView.setData(recorder.getMediaObject());
        }
        needRebuild = true;

        showRecordPressed();

        // The max-duration message fires after the remaining time. With recordDuration 10000 and
        // 4000 ms already recorded, it fires after 6000 ms.
        if (recordHandler != null) {
            recordHandler.removeMessages(MSG_MAX_DURATION);
            recordHandler.sendEmptyMessageDelayed(MSG_MAX_DURATION, recordDuration - recorder.getDuration());
            
            recordHandler.removeMessages(MSG_RECORD_PROGRESS);
            // Starts the progress refresh loop; any earlier pending refresh is removed first.
            recordHandler.sendEmptyMessage(MSG_RECORD_PROGRESS);
        }
        
        muteButton.setVisibility(View.INVISIBLE);
        switchButton.setVisibility(View.INVISIBLE);
        ledButton.setVisibility(View.INVISIBLE);
        backText.setVisibility(View.INVISIBLE);
        
        // The song starts together with the recording.
        MusicPlayer.getInstance().play(selectedTheme.musicPath, false, false, baseContext, this, true);
    }
    
    private void stopRecord() {
        // Does nothing unless a recording is active, so repeated calls from onPause and onClick
        // are harmless.
        if (recording) {
            // Theme selection is unlocked again.
            recommendFragment.setSelectionLocked(false);
            recording = false;
            progressView.setRecodingStatus(false);

            locked = false;
            controllerText.setSelected(false);
            controllerText.setText("");
            hideRecordButton();

            if (recorder != null) {
                recorder.stop();

                if (CameraSupport.isSupportSwitch()) {
                    switchButton.setVisibility(View.VISIBLE);
                } else {
                    switchButton.setVisibility(View.INVISIBLE);
                }

                if (recorder.isFrontCamera()) {
                    ledButton.setVisibility(View.INVISIBLE);
                } else if (ScreenUtils.hasFlash(this.getPackageManager())) {
                    ledButton.setVisibility(View.VISIBLE);
                } else {
                    ledButton.setVisibility(View.INVISIBLE);
                }
                
                muteButton.setVisibility(View.VISIBLE);
                backText.setVisibility(View.VISIBLE);
                // Pending progress and max-duration messages are dropped so they don't act on a
                // stopped recording.
                recordHandler.removeMessages(MSG_RECORD_PROGRESS);
                recordHandler.removeMessages(MSG_MAX_DURATION);
                
                // Shows the next button only once at least 3000 ms are recorded.
                checkRecordDuration();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        
        // A max-duration message left over from a finished recording is discarded on any click.
        if (!recording && recordHandler.hasMessages(MSG_MAX_DURATION)) recordHandler.removeMessages(MSG_MAX_DURATION);
        // Any click except delete restores a last part that was marked for removal.
        if(id != R.id.record_delete && recorder != null) {
            MediaObject.MediaPart mediaPart = recorder.getLastPart();
            // 最后一段视频也标记为删除，则恢复回来
            if(mediaPart != null && mediaPart.remove) {
                mediaPart.remove = false;
            }
        }
        
        switch (id) {
            case R.id.title_back:
                // Back is ignored during recording.
                if(!recording) {
                    onBackPressed();
                    Analytics.onEvent(this, "MusicCameraShootingPage_Close");
                }
                break;
            case R.id.record_camera_switcher:
                Analytics.onCameraTool(getApplicationContext(), "camera_switcher");
                // Flash is toggled off before switching, so the LED state doesn't carry over to
                // the other camera.
                if (ledButton.isSelected()) {
                    if (recorder != null)
                        recorder.toggleFlashMode();
                    ledButton.setSelected(false);
                }
                if (recorder != null)
                    recorder.switchCamera();

                // After a switch, the LED button shows only for the back camera; the flash check
                // done elsewhere is not repeated here.
                if (recorder.isFrontCamera()) {
                    ledButton.setVisibility(View.INVISIBLE);
                } else {
                    ledButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.record_camera_led:
                Analytics.onCameraTool(getApplicationContext(), "camera_tools_led");
                // The flash toggles only when not on the front camera; the button's selected state
                // mirrors it.
                if (recorder == null || !recorder.isFrontCamera()) {
                    if (recorder != null) recorder.toggleFlashMode();
                    ledButton.setSelected(!ledButton.isSelected());
                }
                break;
            case R.id.record_preview:
                MusicPlayer.getInstance().pause();
                break;
            case R.id.record_delete:  /** 点击删除按钮 */
                // Delete stops recording, stops music and discards all parts.
                this.stopRecord();

                MusicPlayer.getInstance().pause();
                MusicPlayer.getInstance().stop();

                resetRecording();
                break;
            case R.id.title_next:
                // Next needs at least 3000 ms of recording; an active recording is stopped first,
                // then encoding starts.
                if (recorder.getDuration() >= 3000) {
                    if (recording) stopRecord();

                    if (!recording) {
                        MusicPlayer.getInstance().pause();
                        MusicPlayer.getInstance().stop();
                        finishRecording();
                    }
                }
                break;
            case R.id.record_camera_mute:
                if(!locked ){
                    if(muteButton.isSelected()){
                        originalSound = false;
                        muteButton.setSelected(false);
                        AlertUtils.showImageToast(getApplicationContext(), R.drawable.music_camera_orig_close);
                    }else{
                        // The first time original sound is switched on, a layout toast shows for
                        // 3000 ms and the preference is cleared; later times show the image toast.
                        if (PreferenceUtils.getBoolean(this, "videoRecorderActivity", "firstOpenOrige", true)) {
                            AlertUtils.showLayoutToast(getApplicationContext(), R.layout.music_toast, 3000);
                            PreferenceUtils.putBoolean(this, "videoRecorderActivity", "firstOpenOrige", false);
                        } else {
                            AlertUtils.showImageToast(getApplicationContext(), R.drawable.music_camera_orig_open);
                        }
                        originalSound = true;
                        muteButton.setSelected(true);
                    }
                    Analytics.onEvent(this, "MusicCameraShootingPage_OriginalSoundButtonHits");
                }
                break;
            case R.id.txt_record_controller:
                // Without a selected theme, a toast asks for one and nothing else happens; taps
                // are also ignored during encoding.
                if (selectedTheme == null) {
                    ToastUtils.show(R.string.please_select_voice);
                    break;
                }
            
                if (encoding) break;
            
                // The controller has three states: locked and idle cancels a countdown, idle
                // starts one, and recording stops and discards.
                if(locked && !recording){
                    resetUi();
                } else if (!recording) {
                    recommendFragment.setSelectionLocked(true);
                    MusicPlayer.getInstance().stop();
                    
                    if (lyricsFragment != null) {
                        lyricsFragment.resetAdapter();
                        // 99 selects the first lyric line whose time is within 100 ms of 99, that
                        // is between 0 and 198 ms, so the list starts at the top.
                        scrollLyricsTo(99);
                    }
                    
                    switchButton.setVisibility(View.INVISIBLE);
                    muteButton.setVisibility(View.INVISIBLE);
                    ledButton.setVisibility(View.INVISIBLE);
                    backText.setVisibility(View.INVISIBLE);
                    
                    controllerText.setSelected(true);
                    controllerText.setText(getString(R.string.lable_cancel));
                    // The countdown message is handled by recordHandler.
                    recordHandler.sendEmptyMessage(MSG_COUNTDOWN);
                    Analytics.onEvent(this, "MusicCameraShootingPage_Start");
                } else if (controllerText.isEnabled()) {
                    this.stopRecord();
                    MusicPlayer.getInstance().pause();
                    MusicPlayer.getInstance().stop();

                    resetRecording();
                }
                break;
            case R.id.recommend_item_img_lay:
                if (locked) break;
                Analytics.onEvent(this, "MusicCameraShootingPage_SoundLibrary");
                // Opens the music library with request code 1000; onActivityResult forwards the
                // result to the recommendation fragment.
                startActivityForResult(new Intent(this, MusicGroupXKXActivity.class), 1000);
                break;
        }
    }
    
    /**
     * Background task that persists the used flag for a theme.
     */
    class MarkThemeUsedTask extends ThreadTask<Void, Void, Void> {
        
        private POThemeSingle theme;
        
        public MarkThemeUsedTask(POThemeSingle po) {
            theme = po;
        }

        @Override
        protected Void doInBackground(Void... params) {
            theme.isUseed = true;

            DbHelper db = new DbHelper();

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("isUseed", true);
            // Updates every POThemeVoice row whose themeName matches, setting isUseed to true.
            db.update(POThemeVoice.class, map, "themeName", theme.themeName);
            
            return null;
        }
    }
    
    private void finishRecording() {
        // The preview stops before encoding unless paused was set, and the paused flag is then
        // cleared.
        if (!paused && recorder != null) {
            recorder.stopPreview();
        }
        paused = false;
        // Encoding can't start during recording or while another encode runs.
        if (recording || encoding) {
            Analytics.onRecordStep(this, "record_encode_error_step1");
            return;
        }
        Analytics.onEncodeStep(this, "record_encode_start");

        if (recorder == null) {
            // 录制器为空
            Analytics.onRecordStep(this, "record_encode_error_step2");
            return;
        }

        // Refreshed from the recorder so it holds every recorded part.
        mediaObject = recorder.getMediaObject();

        if (mediaObject == null) {
            // 媒体对象为空
            Analytics.onRecordStep(this, "record_encode_error_step3");
        } else if (!VideoApplication.hasEnoughSpace()) {
            // 存储空间不足
            Analytics.onEncodeStep(this, "record_encode_nospace");
            Analytics.onRecordStep(this, "record_encode_error_step4");
        } else {
            encoding = true;
            // When nothing changed since the last encode and "<key>.mp4" already exists in the
            // output directory, the preview opens directly and encoding is skipped.
            if (!needRebuild) {
                String output = FileUtils.concatPath(new String[]{
                        mediaObject.mOutputDirectory,
                        mediaObject.getKey() + ".mp4"
                });
                if (FileUtils.exists(output)) {
                    encoding = false;
                    openPreview(output);
                    Analytics.onRecordStep(this, "record_encode_stop_now");
                    return;
                }
            }

            // An empty ThemeObject is attached when missing before the media object is written.
            if (mediaObject.mThemeObject == null) {
                mediaObject.mThemeObject = new ThemeObject();
            }

            // The media object is saved before the encode message is posted.
            MediaObject.writeFile(mediaObject);
            
            // Free space is reported in megabytes: bytes divided by 1024 twice.
            Analytics.onFreeSpace(this.getApplicationContext(), FileUtils.getAvailableSpace() / 1024 / 1024);
            
            hideProgress();

            Analytics.onRecordStep(this, "record_encode_wait_stop");

            // Encoding itself continues in recordHandler.
            recordHandler.sendEmptyMessage(MSG_ENCODE_START);
      
        }
    }
    
    private void showEncodeProgress(int percent) {
        // Creates the dialog once. At 100 or more it sets the wheel and dismisses; below 100 it
        // sets the wheel and shows again.
        if(!this.isFinishing() || encoding) {
            if (encodeDialog == null) {
                encodeDialog = new ProgressDialog(baseContext);
                encodeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                encodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                encodeDialog.setIndeterminate(true);
                
                encodeDialog.show();

                View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
                encodeWheel = (ProgressWheel) view.findViewById(R.id.progress);

                encodeDialog.setContentView(view);
                encodeDialog.setCanceledOnTouchOutside(false);
                encodeDialog.setCancelable(false);
            }
            
            if (percent >= 100) {
                encodeWheel.setProgressEx(percent);
                if (encodeDialog.isShowing() && !this.isFinishing()) encodeDialog.dismiss();
            } else {
                encodeWheel.setProgressEx(percent);
                encodeDialog.show();
            }
        }
    }
    
    private void initFilterParser() {
        // The command is built from the current theme and media object, so this must run after a
        // theme is selected and parts are recorded.
        UtilityAdapter.FilterParserInit(buildFilterCommand(), null);
        filterHandler.sendEmptyMessage(MSG_FILTER_PARSER_INIT);
    }

    private void openPreview(String videoPath) {
        Analytics.onEvent(this, "MusicCameraShootingPage_RecordComplete");
        // selectedTheme must be set here, since its music name is read for analytics.
        Analytics.onEventParam(this, "MusicCameraShootingPage_RecordCopleteWithEachMaterialLibary", "name", selectedTheme.musicName);
        
        Analytics.onRecordStep(this, "record_encode_preview_activity");
        Analytics.onEncodeStep(this, "record_encode_end");
        
        // In multi-part mode the activity finishes instead of opening the preview.
        if (multiPart) {
            Analytics.onEncodeStep(this, "record_encode_multi");
                    
            finish();
        } else {
            Intent intent = new Intent(this, VideoPreviewActivity2.class);

            // The original intent extras are forwarded, with the media object, output path, mode
            // and rebuild flag added.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            mediaObject = recorder.getMediaObject();
            bundle.putSerializable("extra_media_object", mediaObject);
            bundle.putBoolean("isVoice", true);
            bundle.putString("output", videoPath);
            bundle.putInt("recordMode", recordMode);
            bundle.putBoolean("Rebuild", needRebuild);

            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Reset after handing off, so a later finishRecording with no changes can reuse the
        // existing output.
        needRebuild = false;
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
    
    private int checkRecordDuration() {
        // Returns 0 while finishing or with no recorder, leaving the buttons unchanged.
        if (isFinishing() || recorder == null){
            return 0;
        }

        int duration = recorder.getDuration();
        /** 判断视频时间长度是否小于3秒 */
        if (duration < 3000) {
            if (duration == 0 && CameraSupport.isSupportSwitch()) {
                switchButton.setVisibility(View.VISIBLE);
            }
            if (nextButton.getVisibility() != View.INVISIBLE) {
                nextButton.setVisibility(View.INVISIBLE);
            }
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        return duration;
    }
    
    private void resetUi() {
        // Cancels the countdown, restores it to 3 and unlocks, then shows the tools again using
        // the same camera and flash rules as stopRecord.
        recordHandler.removeMessages(MSG_COUNTDOWN);
        ToastUtils.cancel();
        countdown = 3;
        locked = false;
        recommendFragment.setSelectionLocked(false);

        if (CameraSupport.isSupportSwitch()) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.INVISIBLE);
        }

        if (recorder.isFrontCamera()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else if (ScreenUtils.hasFlash(this.getPackageManager())) {
            ledButton.setVisibility(View.VISIBLE);
        } else {
            ledButton.setVisibility(View.INVISIBLE);
        }

        muteButton.setVisibility(View.VISIBLE);
        backText.setVisibility(View.VISIBLE);

        controllerText.setSelected(false);
        controllerText.setText("");
        

    }

    private static final int MSG_ENCODE_START = 4;
    private static final int MSG_FILTER_PARSER_INIT = 101;

    private void updateTranscodeProgress(int progress) {
        // Inherited progressDialog and encodingProgress are used here, separate from encodeDialog.
        // At 100 or more the dialog closes and the stored percent resets to 0.
        if (this.isFinishing() && progress <= encodeProgress) return;
        
        encodeProgress = progress;
        
        if (progressDialog == null) {
            progressDialog = createEncodingDialog();
        }
        
        if (progress >= 100) {
            encodingProgress.setProgressEx(progress);
            encodeProgress = 0;
            progressDialog.dismiss();
        } else {
            encodingProgress.setProgressEx(progress);
            progressDialog.show();
        }
    }
   
    public ProgressDialog createEncodingDialog() {
        Logger.info("[RecordBaseActivity]showEncodingDialog...");
        // Builds the dialog through the base class's showProgress, then swaps in the transcoding
        // layout; unlike the other dialogs it can be cancelled.
        ProgressDialog dialog = showProgress("", "");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_record_transcoding_bystar, null);
        encodingProgress = (ProgressWheel) view.findViewById(R.id.progress);

        dialog.setContentView(view);
        dialog.setCancelable(true);

        return dialog;
    }

    private void loadThemes() {
        new LoadThemesTask(this).execute();
    }

    @Override
    public void onProgressChanged(int what, int arg1, long arg2) {
       // Playback progress arrives off the UI thread; arg1 is forwarded through a runnable.
       this.runOnUiThread(new PlayProgressRunnable(this, arg1));
    }

    @Override
    protected int computeProgress(int progress) {
        // Maps the base progress into the upper half, 50 to 100. A base of 40 gives 70, and 41
        // gives 20 + 50 = 70 through integer division.
        return super.computeProgress(progress) / 2 + 50;
    }

    public void onComplete(int type, String path) {
        if (!isFinishing()) {
            // Completion is handled on the UI thread, only while the activity is not finishing.
            runOnUiThread(new EncodeCompleteRunnable(this));
        }
    }

    @Override
    public void onBackPressed() {
        // With more than 1 ms recorded, a confirm dialog asks before leaving; otherwise the result
        // is cancelled and the page closes at once.
        if (recorder != null && recorder.getDuration() > 1) {
            new CommonDialog.AlertDialogBuilder(baseContext).setTitle(baseContext.getString(R.string.hint))
                    .setMessage(baseContext.getString(R.string.record_camera_exit_dialog_message))
                    .setLeftButton(baseContext.getString(R.string.record_camera_cancel_dialog_no), new ExitCancelListener(this))
                    .setRightButton(baseContext.getString(R.string.record_camera_cancel_dialog_yes), 
                            new ExitConfirmListener(this))
                    .create().show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finishActivity(false);
        }
    }
    
    private void finishActivity(boolean isFinish) {
        // Always passes true for hasMedia.
        finishWithResult(isFinish, true);
    }
    
    private void finishWithResult(boolean isFinish, boolean hasMedia) {
        // isFinish true also cancels the recorder's record before the page closes.
        if (isFinish && recorder != null) {
            recorder.cancelRecord();
        }
        
        closePage(false);
    }

    @Override
    public void onError(int what, int extra) {
        switch (what) {
            // Code 102 shows the generic error with no exception; every code is logged with its
            // extra.
            case 102:
                showError((Exception)null);
                break;
        }
        Logger.debug("[MediaRecorderActvity]onError: what" + what + " extra:" + extra);
    }
    
    private int getRecordMode() {
        if (getIntent() != null) {
            // A ".ts" suffix extra gives TS, is_system_record true gives SYSTEM, and anything else
            // gives TS. With no extras, TS is returned.
            if (".ts".equals(getIntent().getStringExtra("suffix"))) {
                return RECORD_START_TS;
            }
            if (getIntent().getBooleanExtra("is_system_record", false)) {
                return RECORD_START_SYSTEM;
            }
        }
        // 设备检测的结果不影响录制模式
        if (!ScreenUtils.isLowEndCpu() && !ScreenUtils.isSingleCore() && ScreenUtils.getCpuMaxFreq() >= 768000
                && !ScreenUtils.isX86() && !ScreenUtils.isLowEndCpu() && ScreenUtils.supportNeon()) {
        }
        return RECORD_START_TS;

    }

    

    @Override
    public void closePage(boolean isSave) {
        MusicPlayer.getInstance().stop();

        // The base page always closes with false, whatever isSave was passed, after the music
        // stops.
        super.closePage(false);
        
        overridePendingTransition(R.anim.slide_in_left, 
                R.anim.slide_out_right);
    }
    
    /**
     * Created with the instance so onCreate can register it.
     */
    private BroadcastReceiver closeDialogReceiver = new CloseSystemDialogsReceiver(this);
    
    private void registerThemeReceiver() {
        themeReceiver = ThemeDownloader.createReceiver("voice", this, appDir, ThemeDownloader.downloads, this);
        IntentFilter ft = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        // Priority 1000 orders this receiver among other receivers of the same broadcast.
        ft.setPriority(1000);
        registerReceiver(themeReceiver, ft);
    }
    
    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before the base class tears down.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
        
        if (themeReceiver != null) {
            unregisterReceiver(themeReceiver);
        }
        
        if (progressView != null) {
            progressView.release3();
        }
        
        // Sends code 6 to the native filter parser before destruction.
        UtilityAdapter.FilterParserInfo(6);
        
        super.onDestroy();
    }
    
    @Override
    public void onAudioError(int what, String message) {
    }

    /** Shows the tip to hold the phone upright while it is turned to landscape (90 or 270 degrees). */
    private void updateOrientation(int orientation) {
        // The 90° tip shows for 61 to 119 degrees and the 270° tip for 241 to 299 degrees, both
        // bounds exclusive; other angles hide both.
        orientation90Tips.setVisibility(orientation > 60 && orientation < 120 ? View.VISIBLE : View.GONE);
        orientation270Tips.setVisibility(orientation > 240 && orientation < 300 ? View.VISIBLE : View.GONE);
    }

    /**
     * Errors may arrive on recorder threads, so display is posted to the UI thread.
     */
    private void showError(Exception error) { runOnUiThread(new ShowErrorRunnable(this, error)); }

    @Override
    public void onCameraError(Exception e) {
        this.showError(e);
    }
    
    /**
     * 解析歌词
     */
    public static List<LyricLine> parseLyrics(String lrc) {
        // Splits on "\n" and keeps lines of at least 10 characters. The time is taken between the
        // first "[" and "]", the text after that "]". Five empty lines at 10:00.00 (600000 ms) are
        // appended. "[00:12.34]Hello" gives timestamp "00:12.34", time 12340, text "Hello".
        final int EMPTY_DELAY = 5;
        final int EMPTY_TIME = 600000;
        final String EMPTY_TIME_STRING = "[10:00.00]";
        List<LyricLine> list = new ArrayList<LyricLine>();
        String[] tmpStringArray = lrc.split("\n");
        
        List<String> tmpTimeList = new ArrayList<String>();
        List<String> tmpContentList = new ArrayList<String>();
        // 获取到所有包含 [ 和 ] 的对象
        for (int i = 0; i < tmpStringArray.length; i++) {
            if (!tmpStringArray[i].equals("") && tmpStringArray[i].length() >= 10) {
                // 取到时间，去掉方括号
                String tmpTime = tmpStringArray[i].substring(tmpStringArray[i].indexOf("[") + 1, tmpStringArray[i].indexOf("]"));
                // 取到内容同样去掉方括号
                String tmpContent = tmpStringArray[i].substring(tmpStringArray[i].indexOf("]") + 1);
                tmpContentList.add(tmpContent);
                tmpTimeList.add(tmpTime);
            }
        }
        
        // 根据有效的歌词内容，获取时间
        for (int i = 0; i < tmpContentList.size(); i++) {
            LyricLine lyricsInfo = new LyricLine();
            lyricsInfo.setTimestamp(tmpTimeList.get(i));
            if (tmpTimeList.size() - 1 >= i) {
                lyricsInfo.setText(tmpContentList.get(i));
                lyricsInfo.setTime(parseTimeMs(tmpTimeList.get(i)));
            }
            list.add(lyricsInfo);
        }
        
        // Padding is added only when at least one line parsed, so empty input returns an empty
        // list.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < EMPTY_DELAY; i++) {
                LyricLine lyricsInfo = new LyricLine();
                lyricsInfo.setText("");
                lyricsInfo.setTimestamp(EMPTY_TIME_STRING);
                lyricsInfo.setTime(EMPTY_TIME);
                list.add(lyricsInfo);
            }
        }
        return list;
    }
    
    /**
     * "mm:ss.cc" is turned into milliseconds after swapping "." for ":". "01:02.50" gives (60 + 2)
     * × 1000 + 50 × 10 = 62500. Any parse failure returns 0.
     */
    private static int parseTimeMs(String time) {
        int ms = 0;
        try {
            time = time.replace(".", ":");
            String[] temp = time.split(":");
            ms = (Integer.parseInt(temp[0]) * 60 + Integer.parseInt(temp[1])) * 1000 + Integer.parseInt(temp[2]) * 10;
        } catch (Exception e) {
        }
        return ms;
    }
    
    @Override
    public void onPreviewSizeChanged(int width, int height) {
    }
    
    @Override
    public void onPlayProgress(int position) {
        if (lyricsFragment != null) {
            // Each playback position moves the lyric highlight.
            scrollLyricsTo(position);
        }
    }
    
    @Override
    public void onMusicDuration(int time) {
        // The song length becomes the maximum, so the progress bar spans exactly one song, and a
        // later startRecord schedules MSG_MAX_DURATION from it.
        recordDuration = time;
        progressView.setMaxDuration(recordDuration);
    }
    
    public void scrollLyricsTo(int dstPostion) {
        // Selects the first line whose time is within 100 ms of the position. Position 5030
        // matches a line at 5000 but not one at 4900.
        for (int i = 0; i < lyricsList.size(); i++) {
            final LyricLine lyrics = lyricsList.get(i);
            if (Math.abs(lyrics.getTime() - dstPostion) < 100) {
                lyricsFragment.selectLine(i);
                break;
            }
        }
    }
    
    /**
     * Returns "" for an empty path or a missing or unreadable file, and null when reading fails,
     * the file is under 4096 bytes, or no valid block is found. Otherwise it returns the lyric
     * text. With isSDCardOrAssets false the bytes come from the assets, but the filesystem
     * existence check still applies.
     */
    public static String readLyricsFile(String path, boolean isSDCardOrAssets, Context context) {
        String ret = null;
        if(StringUtils.isEmpty(path)) {
            ret = "";
        } else if(new File(path).exists() && new File(path).canRead()) {
            byte[] buff = null;
            try {
                if (!isSDCardOrAssets) {
                    buff = IOUtils.toByteArray(context.getAssets().open(path));
                } else {
                    File file = new File(path);
                    file.length();
                    final BufferedInputStream bi = new BufferedInputStream(new FileInputStream(file));
                    try {
                        buff = IOUtils.toByteArray(bi);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the last 4096 bytes of the file are searched.
            int validCount = 4096;
            if (buff == null || buff.length < validCount) {
                return ret;
            }
            byte[] validContent = new byte[validCount];
            System.arraycopy(buff, buff.length - validCount, validContent, 0, validCount);
            new String(validContent);
            // The marker "LYRICS200" is compared as hex strings of its bytes.
            String tmpStr = "LYRICS200";
            tmpStr = HexUtils.toHex(tmpStr);
            byte validByte[] = new byte[9];
            System.arraycopy(validContent, validContent.length - validByte.length, validByte, 0, validByte.length);
            String validText = HexUtils.toHex(validByte);
            // With the marker at the very end, the 6-byte length field starts at 4096 − 9 − 6 =
            // 4081.
            int i = validContent.length - validByte.length - 6;
            boolean isLyrics = false;
            if(validText.equalsIgnoreCase(tmpStr)) {
                isLyrics = true;
            } else {
                // 未在末尾找到标记时取最后一次出现的位置
                for(int j = 0; j < (validContent.length - "LYRICS200".length() - 1); j++) {
                    byte[] temp = new byte["LYRICS200".length()];
                    System.arraycopy(validContent, j, temp, 0, "LYRICS200".length());
                    String tmpStr1 = HexUtils.toHex(temp);
                    if(tmpStr1.equals(tmpStr) && j >= 6) {
                        // the length field is the 6 bytes before the mark
                        i = j - 6;
                        isLyrics = true;
                    }
                }
            }
            if(isLyrics) {
                byte lyricsInfo[] = new byte[6];
                System.arraycopy(validContent, i, lyricsInfo, 0, lyricsInfo.length);
                // The six bytes are parsed as a decimal number; non-digits leave the length at 0.
                String strLyricLength = new String(lyricsInfo);
                int intLyricLength = 0;
                try{
                    intLyricLength = Integer.parseInt(strLyricLength);
                }catch (Exception e){

                }
                // Lengths above 30 are reduced by 30. For example, "000130" becomes 100, so the
                // text is the 100 bytes just before the length field.
                if(intLyricLength > 30) {
                    intLyricLength = intLyricLength - 30;
                }
                // A negative length or one reaching past the window start returns null.
                if (intLyricLength < 0 || intLyricLength > i) {
                    return ret;
                }
                String lyricsContent;
                byte[] lyricsRaw = new byte[intLyricLength];
                System.arraycopy(validContent, i - intLyricLength, lyricsRaw, 0, lyricsRaw.length);
                // The bytes are decoded with the platform default charset.
                lyricsContent = new String(lyricsRaw);
                ret = lyricsContent;
            }
        } else {
            ret = "";
        }

        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, including request 1000 from the sound library, to the recommendation
        // fragment.
        if (recommendFragment != null) recommendFragment.onActivityResult(requestCode, resultCode, data);
    }

    private String buildFilterCommand() {
        // Builds a "key=value; " command for the native filter parser. outputv is always appended,
        // and outputPath is set from it.
        StringBuilder sbuilder = new StringBuilder();
        if (mediaObject != null) {
            sbuilder.append("device="); 
            sbuilder.append(ScreenUtils.getManufacturer()+ ":");
            sbuilder.append(ScreenUtils.getDeviceModel()+ ":");
            sbuilder.append(ScreenUtils.getOsVersion() + ":");
            sbuilder.append(ScreenUtils.getCpuInfo());
            sbuilder.append("; ");
            sbuilder.append("filterpath=");
            sbuilder.append(new File(appDir, "MusicVoiceCommon").getAbsolutePath());
            sbuilder.append("; ");
            sbuilder.append("commonpath="); 
            sbuilder.append(new File(appDir, "Common/source").getAbsolutePath());
            sbuilder.append("; ");
            // Both sourcemusic and sourcelrc point at the same music file, since lyrics are
            // embedded in it.
            if (StringUtils.isNotEmpty(selectedTheme.musicPath)) {
                sbuilder.append("sourcemusic=");
                sbuilder.append("-i ");
                sbuilder.append(selectedTheme.musicPath);
                sbuilder.append("; ");
            }
            if (StringUtils.isNotEmpty(selectedTheme.musicPath)) {
                sbuilder.append("sourcelrc=");
                sbuilder.append(" ");
                sbuilder.append(selectedTheme.musicPath);
                sbuilder.append("; ");
            }
            // Duration in seconds with two decimals: 8500 ms gives "length=8.50; ".
            sbuilder.append(String.format(Locale.US, "length=%.2f; ", mediaObject.getDuration() / 1000F));
            sbuilder.append("inputva=");
            sbuilder.append(inputVa);
            sbuilder.append("; ");
            ScreenUtils.getScreenWidth((Context) this);
            ScreenUtils.getScreenHeight(this);
 
            Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight "+ mediaObject.videoWidth+","+ mediaObject.videoHeight);
            
            // Logged before mute, author, font, segment and bitrate entries are added.
            Logger.info("settings " + sbuilder );
            if(!originalSound) sbuilder.append("mute=1; ");//静音
            
            sbuilder.append("author=" + VideoApplication.getAuthor(null) + ";");

            if (VideoApplication.useCustomFont()) {
                File appDir = VideoApplication.getInstance().getThemeDir();
                sbuilder.append("fontpath=" + new File(appDir, "fzltxhk.ttf").getAbsolutePath() + ";");
            }
            
            // With more than one part, entries are added only for parts 1 and 2, as start and end
            // seconds. Durations 2000, 1500 and 3000 give "seg1ts=2.00 3.50; seg2ts=3.50 6.50; ".
            if (mediaObject.mediaList != null) {
                int avSize = mediaObject.mediaList.size();
                if (avSize > 1) {
                	int duration = mediaObject.mediaList.get(0).duration;
                    for (int index = 1; index < avSize && index < 3; index++) {
                        MediaObject.MediaPart part = mediaObject.mediaList.get(index);
                        if (part != null) {
                            sbuilder.append("seg"); // 分段
                            sbuilder.append(index);
                            sbuilder.append("ts=");
                            sbuilder.append(String.format(Locale.US, "%.2f", duration / 1000F));
                            sbuilder.append(" ");
                            duration += part.duration;
                            sbuilder.append(String.format(Locale.US, "%.2f", duration / 1000F));
                            sbuilder.append("; ");
                        }
                    }
                }
            }
  
            sbuilder.append("bitrate=");
            sbuilder.append(RecorderConfig.getVideoBitrate());
            sbuilder.append("; ");
        }
        sbuilder.append("randomfactor=");
        // Current epoch seconds, so each command differs.
        sbuilder.append("" + System.currentTimeMillis() / 1000);
        sbuilder.append("; ");
        sbuilder.append("outputv=\"");
        // Reads mediaObject outside the null check above.
        outputPath = mediaObject.getOutputVideoPath();
        sbuilder.append(outputPath);
        sbuilder.append("\"; ");
        return sbuilder.toString();
    }

    public void downloadTheme(POThemeSingle theme) {
        // Downloads start only online and only when the music isn't already downloaded; offline,
        // the loading dialog closes and a no-network notice appears.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            if (!theme.isDownloadedMusic()) {
                ThemeDownloader.download(this, "voice", theme, appDir, ThemeDownloader.downloads, this, 16);
            }
        } else {
            dismissApplyDialog();
            AlertUtils.showNoNetwork();
        }
    }

    @Override
    public void onDownloadProgress(String url, POThemeSingle theme, int totalSize) {
            // Progress updates refresh the dialog or list entry the same way as failures.
            updateThemeState(theme);
    }

    @Override
    public void onDownloadComplete(String url, POThemeSingle theme) {
    // For the intent's theme, a finished music download closes the dialog. The theme is moved to
    // position themeSources.size() after its old entry is removed, then selected.
    if (this.hasTheme()) {
        if (theme.isDownloadedMusic()) {
            dismissApplyDialog();
            if(recommendFragment != null && recommendFragment.adapter != null){
                if (recommendFragment.themeSources.containsKey(theme.themeName)) {
                    for (int j = 0; j < recommendFragment.themes.size(); j++) {
                        if (recommendFragment.themes.get(j).themeName.equals(theme.themeName)) {
                            recommendFragment.themeSources.remove(theme.themeName);
                            recommendFragment.themes.remove(j);
                            recommendFragment.themes.add(recommendFragment.themeSources.size(), theme);
                        }
                    }
                }else {
                    recommendFragment.themes.add(recommendFragment.themeSources.size(), theme);
                }
                recommendFragment.selectTheme(theme, -1);
            }
        }
    } else {
        // Recommended themes are re-placed in the list and redrawn after each move.
        if (theme.isRecommend) {
            if(recommendFragment != null && recommendFragment.adapter != null) {
                theme.isUseed = false;
                for (int j = 0; j < recommendFragment.themes.size(); j++) {
                    if (recommendFragment.themes.get(j).themeName.equals(theme.themeName)) {
                        recommendFragment.themeSources.remove(theme.themeName);
                        recommendFragment.themes.remove(j);
                        recommendFragment.themes.add(recommendFragment.themeSources.size(), theme);
                        if(recommendFragment.adapter != null) {
                            recommendFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            // Other themes are re-placed the same way; the list is redrawn only when currentTab is
            // 1.
            if (recommendFragment!=null && recommendFragment.adapter != null) {
                theme.isUseed = false;
                if (recommendFragment.themeSources.containsKey(theme.themeName)) {
                    for (int j = 0; j < recommendFragment.themes.size(); j++) {
                        if (recommendFragment.themes.get(j).themeName.equals(theme.themeName)) {
                            recommendFragment.themeSources.remove(theme.themeName);
                            recommendFragment.themes.remove(j);
                            recommendFragment.themes.add(recommendFragment.themeSources.size(), theme);
                        }
                    }
                }else {
                    recommendFragment.themes.add(recommendFragment.themeSources.size(), theme);
                }
            }
            if (currentTab == 1 && recommendFragment.adapter != null) {
                recommendFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}

    @Override
    public boolean onDownloadFailed(String url, POThemeSingle theme, Throwable throwable) {
        updateThemeState(theme);

        // Returning false reports the failure as not handled.
        return false;
    }
    
    private void updateThemeState(POThemeSingle theme) {
        // For the intent's theme, download progress drives the loading dialog and completion
        // selects it. Otherwise the matching list entry gets the new status and percent.
        if (this.hasTheme()) {
            if (theme.isDownloadingMusic()) {
                this.showLoadingDialog(theme.percent);
            } else if (theme.isDownloadedMusic()) {
                dismissApplyDialog();
                if(recommendFragment != null && recommendFragment.adapter != null)
                    recommendFragment.selectTheme(theme, -1);
            }
        } else {
            if (theme.isRecommend) {
                if(recommendFragment != null && recommendFragment.adapter != null)
                    recommendFragment.adapter.updateDownloadProgress(theme);
            } else {
                if (currentTab == 1 && recommendFragment != null && recommendFragment.adapter != null
                        && recommendFragment.themeSources.containsKey(theme.themeName) ) {
                    // Each matching entry records its index, status and percent before the adapter
                    // refreshes that row.
                    for (int j = 0; j < recommendFragment.themes.size(); j++) {
                        if (recommendFragment.themes.get(j).themeName.equals(theme.themeName)) {
                            recommendFragment.themes.get(j).position = j;
                            recommendFragment.themes.get(j).status = theme.status;
                            recommendFragment.themes.get(j).percent = theme.percent;
                            recommendFragment.adapter.updateDownloadProgress(recommendFragment.themes.get(j));
                        }
                    }
                }
            }
        }
    }
}
