/*
 * Shows a recorded or imported video in a themed preview surface, lets the user add filters, voice
 * changes, music and timed stickers, then encodes the result and opens the share screen. onCreate
 * reads the intent into fields, builds the views, starts a background thumbnail job and registers
 * a theme download receiver. onStart loads recommended stickers and weather, then schedules the
 * first preview. Native callbacks arrive through ndkNotify and become messages on a
 * TimedMessageSender, whose handler callback starts the preview and drives buffer progress, encode
 * progress and position updates. Encoding is a chain of messages (start, repeated progress
 * polling, end) followed by a background save that writes the media object and hands off to the
 * share screen.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.handler.TimedMessageSender;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.recorder.utils.StickFileCleaner;
import com.yixia.videoeditor.recorder.view.MaskEditorGroup;
import com.yixia.videoeditor.recorder.view.MaskSelectionDialog;
import com.yixia.videoeditor.recorder.view.MaskSelectionView;
import com.yixia.videoeditor.recorder.view.PreviewEditViewLayout;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.recorder.view.ThemeTextureView;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.videoeditor.recorder.view.TimeEditLayout;
import com.yixia.videoeditor.recorder.view.VideoTimeLineView;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.MediaRecordUtils;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Serves as its own click handler, as the download listener for mask types, masks and music, as
 * the native notification listener registered in onResume, and as the timeline seek listener. Each
 * interface is routed to the matching methods below.
 */
public class VideoPreviewActivity2 extends RecordBaseActivity implements View.OnClickListener,
        DownloadListener2<POThemeSingle>, UtilityAdapter.OnNativeListener, VideoTimeLineView.OnSeekBarListener
{

    private LinearLayout originalSoundLayout;
    private ImageView originalSoundView;
    private ImageView dubbingView;

    private FrameLayout maskLayout;
    private TextView currentTimeText;
    private TextView durationText;
    /**
     * Set from the intent when another app opened this screen. Together with externalFrom equal to
     * "xkx" and isXkxBack false, it makes encoding open that caller through a view intent instead
     * of the share screen.
     */
    private boolean isExternalApp;
    private String externalFrom;
    private boolean isXkxBack;
    private SeekBar seekBar;

    /**
     * True while at least one mask-type download is pending in themeDownloads. It is cleared when
     * that map empties, and onStop uses it to decide whether to clear the map.
     */
    private boolean themeDownloading;
    /**
     * Same role as themeDownloading, but tracks the single-sticker downloads held in
     * stickDownloads.
     */
    private boolean maskDownloading;

    /**
     * Theme object passed in through the intent extras. It is only forwarded again when the theme
     * text screen is opened.
     */
    private POThemeSingle intentTheme;
    private boolean comeFromVideo;

    /**
     * True only while the sticker panel is shown. onEditStart ignores edit requests from sticker
     * overlays when it is false.
     */
    private boolean editingMask;

    /**
     * True while the user drags the bottom seek bar. Position updates from native playback then
     * leave the bar and the time text alone, so the thumb does not jump under the finger.
     */
    private boolean seeking;
    private View loadingView;
    private TextView messageText;

    /**
     * Path of the raw RGBA frame the surface writes during encoding. The save step resizes it into
     * coverJpgPath.
     */
    private String screenshotPath;
    private String coverJpgPath;
    /**
     * Cover image path handed in by the caller. Only a non-empty value is stored, and when it is
     * set it is sent to the share screen as the cover instead of coverJpgPath.
     */
    private String capturePath;
    /**
     * Video length in milliseconds. It is the unit shared by the seek bar, playPosition, sticker
     * start times and the thumbnail rate. It is first read in buildViews and replaced by the
     * native value when encoding ends.
     */
    private int videoDuration;
    private String inputPath;
    private String musicTitle;
    private boolean previewPaused;
    /**
     * When true (the intent default), the Sound folder under the output directory is deleted and
     * the theme's sound text is cleared before the views are built.
     */
    private boolean rebuild;
    /**
     * Set by onPause so that the next onResume knows the preview was torn down and may need
     * restarting.
     */
    private boolean wasPaused;
    private boolean importImage;
    private boolean importVideo;

    private boolean isVoice;

    private String importVideoSrcPath;
    private boolean showSeniorTips;
    private boolean themeUpdatedMusic;
    private boolean fromDraft;
    /**
     * True from startEncode until the background save reports back, or until onPause cancels the
     * run. While set, preview and buffer messages are ignored and native position and buffer
     * notifications are dropped.
     */
    private boolean encoding;
    /**
     * Set once encoding reaches its end step. It only selects the label sent by the home-key
     * analytics.
     */
    private boolean snapshotTaken;
    private boolean waitingForResult;
    /**
     * Time of the last forwarded buffer notification. ndkNotify uses it to forward at most one
     * update every 200 ms.
     */
    private long lastBufferNotifyTime;
    /**
     * Current playback position in milliseconds. ndkNotify writes it from the native callback, and
     * the handler, the seek bars and sticker placement read it, which is why it is volatile.
     */
    private volatile int playPosition;
    /**
     * Posts the HANDLER_* messages to handlerCallback. It must exist before any call to
     * schedulePreviewRefresh or ndkNotify.
     */
    private TimedMessageSender sender;
    private Dialog bufferDialog;
    /**
     * Tells the buffer dialog's dismiss listener that the dismissal came from a completed buffer
     * rather than from the user. Only a dismissal by the user stops the preview.
     */
    private boolean dismissedByProgress;
    private Dialog encodingDialog;
    private ProgressWheel encodingProgressWheel;
    private long encodeStartTime;

    private VideoTimeLineView timeLine;
    /**
     * Thumbnail list from the background job. It is null until that job finishes and stays null
     * for a zero-length video, so showTimeLine may pass null to the timeline.
     */
    public List<VideoTimeLineView.Thumb> thumbs;
    private PreviewEditViewLayout editLayout;

    public View musicSelectLayout;
    private File resourceDir;
    private File soundDir;
    private String outputVideoPath;
    private int statusBarHeight;
    private int smallPadding;
    private int bottomBarHeight;
    private BroadcastReceiver themeDownloadReceiver;

    private ThemeSufaceView previewSurface;
    private ImageView playButton;

    public PORecorderStatistics statistics;
    public POThemeSingle currentTheme;
    ArrayList<POStick> recommendStickList;
    private POThemeWeather poWeather;
    public String musicName;
    private String musicPath;
    /**
     * Makes the auto-open of the theme text screen happen on the first resume only.
     */
    private boolean firstResume = true;
    Dialog loadingDialog;
    public ArrayList<ThemeView> themeViews = new ArrayList<>();
    private boolean stateChanged = false;
    private POCaption caption = null;
    private PODrafts drafts = new PODrafts();
    /**
     * Vertical position handed to the buffer dialog, computed at the end of buildViews from the
     * preview height.
     */
    int dialogY = 0;
    private boolean layoutChanged = false;
    private String initialThemeName;
    private String musicVoicePath;
    /**
     * Mirrors the selected state of the original-sound toggle. True keeps the recorded audio, so
     * mOrgiMute is stored as its inverse.
     */
    public boolean originalSoundOn = true;
    /**
     * Mirrors the dubbing (music) toggle. setMusic turns it on whenever a named track is applied.
     */
    public boolean dubbingOn = false;
    /** 1 while the music panel is open: a finished music download then refreshes its list. */
    private int currentTab;

    /**
     * Every setup step depends on mediaObject. Without it the screen shows a toast and finishes
     * before any view, receiver or message sender is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mediaObject == null)
        {
            ToastUtils.show(R.string.record_read_object_faild);
            finish();
        } else
        {
            // The sender has to exist first because buildViews and the later lifecycle callbacks
            // schedule preview messages through it.
            sender = new TimedMessageSender(handlerCallback);

            getWindow().addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The order matters. initIntentData fills inputPath, the import flags and isVoice that
            // buildViews reads, and buildViews sets videoDuration and timeLine, which the
            // thumbnail job needs.
            initIntentData();
            buildViews();
            loadThumbnails();
            // The receiver created by ThemeDownloader reports download events back to this
            // activity through the DownloadListener2 methods. It is unregistered in onDestroy.
            themeDownloadReceiver = ThemeDownloader.createReceiver(null,
                    VideoPreviewActivity2.this, resourceDir, ThemeDownloader.downloads,
                    VideoPreviewActivity2.this);
            IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
            filter.setPriority(500);
            registerReceiver(themeDownloadReceiver, filter);

            // Page id 204 is the same value goToPublish stores in statistics.refer_pg before
            // opening the share screen.
            reportPageEvent(this, 204);
        }
    }

    @Override
    protected int getLayoutId() {
        // buildViews sets the layout itself with setContentView, so no layout id is supplied here.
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

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Copies intent extras and shared preferences into fields and prepares the derived paths. It
     * returns true on every path, and onCreate ignores the value.
     */
    private boolean initIntentData() {
        statusBarHeight = ScreenUtils.getStatusBarHeight((Context) this);
        showSeniorTips = SharedPrefs.getBoolean("record_tips_senior_editor", true);
        themeUpdatedMusic = SharedPrefs.getBoolean("theme_updatetime_music", false);
        resourceDir = VideoApplication.getInstance().getThemeDir();

        smallPadding = DensityUtils.dp2px(this, 8.0F);
        bottomBarHeight = DensityUtils.dp2px(this, 60.0F);

        // Missing "Rebuild" counts as true, so a plain launch clears the previous sound output
        // below.
        rebuild = this.getIntent().getBooleanExtra("Rebuild", true);
        importImage = this.getIntent().getBooleanExtra("extra_media_import_image", false);
        importVideo = this.getIntent().getBooleanExtra("extra_media_import_video", false);
        isVoice = this.getIntent().getBooleanExtra("isVoice", false);
        statistics = (PORecorderStatistics) this.getIntent().getSerializableExtra(
                "RECORDER_STATISTICS");
        // The source path of an imported video is kept only for imports and is passed to the share
        // screen later.
        if (importVideo)
        {
            importVideoSrcPath = this.getIntent().getStringExtra("importVideoSrcPath");
        }
        outputVideoPath = mediaObject.getOutputVideoPath();

        isExternalApp = this.getIntent().getBooleanExtra("extra_media_video_other_app", false);
        if (isExternalApp)
        {
            externalFrom = this.getIntent().getStringExtra("isfrom");
            isXkxBack = this.getIntent().getBooleanExtra("isXKXBack", false);
        }

        musicVoicePath = this.getIntent().getStringExtra("music_voice_path");

        // Derives the cover path from the output video path, for example "/dir/clip.mp4" becomes
        // "/dir/clip.jpg". String.replace changes every ".mp4" in the path, not only the
        // extension.
        if (StringUtils.isNotEmpty(outputVideoPath))
        {
            coverJpgPath = outputVideoPath.replace(".mp4", ".jpg");
        }

        inputPath = this.getIntent().getStringExtra("output");
        fromDraft = this.getIntent().getBooleanExtra("fromDraft", false);
        // An empty "capture" extra leaves capturePath null, so the save step generates its own
        // cover from the screenshot.
        if (this.getIntent().getStringExtra("capture") != null
                && !this.getIntent().getStringExtra("capture").equals(""))
        {
            capturePath = this.getIntent().getStringExtra("capture");
        }

        soundDir = new File(mediaObject.mOutputDirectory, "Sound");
        // A rebuild deletes earlier sound files and clears the theme's sound text and id, so no
        // old dubbing carries over.
        if (rebuild)
        {
            FileUtils.deleteFile(soundDir);
            if (mediaObject.mThemeObject != null)
            {
                mediaObject.mThemeObject.mSoundText = "";
                mediaObject.mThemeObject.mSoundTextId = "";
            }
        }

        Bundle bundle = this.getIntent().getExtras();
        intentTheme = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
        comeFromVideo = bundle.getBoolean("isComeVideo", false);
        return true;
    }

    /**
     * Inflates the layout, wires every toolbar and toggle listener, measures the video length with
     * a throwaway MediaPlayer, configures the preview surface with paths, flags and masks, and
     * sizes the preview area for the screen.
     */
    private void buildViews() {

        setContentView(R.layout.activity_video_preview2);

        playButton = (ImageView) findViewById(R.id.play_btn);

        previewSurface = (ThemeSufaceView) findViewById(R.id.preview_theme);
        timeLine = (VideoTimeLineView) findViewById(R.id.timeLine);
        timeLine.setOnSeekBarChangeListener(this);
        // Tapping the timeline walks maskGroups from the last added to the first, so the topmost
        // sticker whose span contains the tapped time gets the drag start. For example, with
        // stickers at 1000–4000 ms and 2000–3000 ms, a tap at 2500 picks the second one.
        timeLine.setOnClickWidthTimeListener(new VideoTimeLineView.OnClickWidthListener() {

            @Override
            public void onTimeClicked(int Time) {
                POStick mPoStick = null;
                MaskEditorGroup MaskEditorGroup;
                for (int i = maskGroups.size() - 1; i >= 0; i--)
                {
                    MaskEditorGroup = maskGroups.get(i);
                    if (MaskEditorGroup != null)
                    {
                        mPoStick = (POStick) MaskEditorGroup.getTag();
                    }
                    if (mPoStick != null && mPoStick.startTime <= Time
                            && (mPoStick.startTime + mPoStick.duration >= Time))
                    {
                        MaskEditorGroup.notifyDragStart();
                        break;
                    }
                }
            }
        });

        maskLayout = (FrameLayout) findViewById(R.id.mask_layout);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        currentTimeText = (TextView) findViewById(R.id.txt_currentplaytime);
        durationText = (TextView) findViewById(R.id.txt_duartion);
        loadingView = findViewById(R.id.loading);
        messageText = (TextView) findViewById(android.R.id.message);

        editLayout = (PreviewEditViewLayout) findViewById(R.id.preview_edit_view_layout);
        editLayout.filterIcon.setOnClickListener(toolbarClickListener);
        editLayout.stickIcon.setOnClickListener(toolbarClickListener);
        editLayout.musicIcon.setOnClickListener(toolbarClickListener);
        editLayout.voiceIconLayout.setOnClickListener(toolbarClickListener);
        editLayout.themeTextLayout.setOnClickListener(toolbarClickListener);

        // Imported images and videos have no dubbing toggle. Voice mode also hides the theme text
        // and music entries.
        if (importVideo || importImage)
        {
            editLayout.voiceIconLayout.setVisibility(View.GONE);
        }
        if (isVoice)
        {
            editLayout.themeTextLayout.setVisibility(View.GONE);
            editLayout.musicIcon.setVisibility(View.GONE);
        }

        musicSelectLayout = this.findViewById(R.id.music_select_layout);
        originalSoundLayout = (LinearLayout) this.findViewById(R.id.yuanyinLay);
        originalSoundView = (ImageView) this.findViewById(R.id.img_yuanyin);
        dubbingView = (ImageView) this.findViewById(R.id.img_peiyin);
        originalSoundView.setOnClickListener(this);
        dubbingView.setOnClickListener(this);
        if (isVoice)
        {
            originalSoundLayout.setVisibility(View.INVISIBLE);
        } else
        {
            originalSoundView.setSelected(true);
        }

        // The title bar buttons hide while any panel is open and return when it closes. The
        // sticker panel also switches the timeline and mask editing on and off, and it restarts
        // the preview each time.
        editLayout.setOnCallBackListener(new PreviewEditViewLayout.OnCallBackListener() {

            @Override
            public void onPanelShown(int paneltype) {
                rightTextView.setVisibility(View.GONE);
                titleLeftTextView.setVisibility(View.GONE);

                if (paneltype == PreviewEditViewLayout.STATE_STICK)
                {
                    editingMask = true;
                    showTimeLine();
                    schedulePreviewRefresh();
                }
            }

            @Override
            public void onPanelHidden(int paneltype) {
                currentTab = 0;
                rightTextView.setVisibility(View.VISIBLE);
                titleLeftTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(R.string.record_edit_pre);
                if (paneltype == PreviewEditViewLayout.STATE_FILTER)
                {
                    if (currentTheme != null)
                    {
                        Analytics.onEventParam(VideoPreviewActivity2.this, "FilterPanel_EachUse", "name",
                                currentTheme.themeName);
                        Analytics.onEvent(VideoPreviewActivity2.this, "FilterPanel_UseTotal");
                    }
                } else if (paneltype == PreviewEditViewLayout.STATE_STICK)
                {
                    editingMask = false;
                    hideTimeLine();
                    schedulePreviewRefresh();
                    Analytics.onEvent(VideoPreviewActivity2.this, "PasterPanel_TotalUse");
                    // On closing the sticker panel, one analytics event is sent per placed
                    // sticker, named after its POStick.
                    for (MaskEditorGroup group : maskGroups)
                    {
                        POStick poStick = (POStick) group.getTag();
                        Analytics.onEventParam(VideoPreviewActivity2.this, "PasterPanel_EachUse", "name",
                                poStick.name);
                    }
                }
            }
        });

        // The MediaPlayer is used only to read the duration and is released in finally even if
        // create or getDuration throws. A null player or an exception leaves videoDuration at 0,
        // which triggers the fallback below.
        MediaPlayer player = null;
        try
        {
            player = MediaPlayer.create(this, Uri.parse(inputPath));
            if (player != null)
                videoDuration = player.getDuration();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (player != null)
                player.release();
        }

        if (videoDuration == 0)
            videoDuration = mediaObject.getDuration();
        // Videos longer than 60 000 ms cannot open the theme text screen.
        if (videoDuration > 60 * 1000)
        {
            editLayout.themeTextLayout.setVisibility(View.GONE);
        }

        if (mediaObject != null)
        {
            // The seek bar works directly in milliseconds, so its progress can be compared and
            // exchanged with playPosition without conversion.
            seekBar.setMax(videoDuration);
            durationText.setText(VideoTimeLineView.formatTime(videoDuration));
            seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        }
        playButton.setOnClickListener(this);

        titleTextView.setText(R.string.record_edit_pre);
        rightTextView.setOnClickListener(this);
        titleLeftTextView.setVisibility(View.VISIBLE);
        titleLeftTextView.setOnClickListener(this);

        previewSurface.setOnComplateListener(surfaceCompleteListener);
        previewSurface.setOnClickListener(this);
        previewSurface.setMaskList(maskGroups);

        // Imported images start with dubbing on, since they have no recorded audio of their own.
        if (importImage)
        {
            dubbingOn = true;
            dubbingView.setSelected(true);
        }

        previewSurface.setInputPath(inputPath);
        // Only an xkx caller that is not in back mode marks the surface as an xkx video.
        if (isExternalApp && StringUtils.isNotEmpty(externalFrom) && externalFrom.equalsIgnoreCase("xkx"))
        {
            if (!isXkxBack)
            {
                previewSurface.setXkxVideo(true);
            }
        }
        previewSurface.setNickName(this.getIntent().getStringExtra("nickName"));
        previewSurface.setMediaObject(mediaObject);
        if (FileUtils.exists(resourceDir))
        {
            previewSurface.setCommonFilterPath(new File(resourceDir, "Common/filter").getAbsolutePath());
            previewSurface.setCommomSourcePath(new File(resourceDir, "Common/source").getAbsolutePath());
        }

        if (isVoice)
        {
            previewSurface.setMusicVoice(isVoice);
            editLayout.themeTextLayout.setVisibility(View.GONE);
        }

        previewSurface.setIntent(this.getIntent());
        previewSurface.setOutputPath(outputVideoPath);
        if (StringUtils.isNotEmpty(outputVideoPath))
        {
            // The screenshot sits in a folder named after the video, for example "/dir/clip.mp4"
            // gives "/dir/clip/output.rgba".
            screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
            previewSurface.setScreenshotOutputPath(screenshotPath);
        }

        // Shrink the preview when the screen leaves too little room for the edit panel
        int screenHeight = ScreenUtils.getScreenHeight((Context) this);
        int previewHeightLimit = DensityUtils.dp2px(this, 200.0F);
        int filterPanelHeight = DensityUtils.dp2px(this, 49.0F);
        View previewLayout = findViewById(R.id.preview_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        // When the screen height, less the status bar and filter strip, is below 200 dp, the
        // preview becomes a square of screen height minus strip minus 200 dp. Otherwise the edit
        // layout takes the full height below the status bar and strip.
        if ((screenHeight - this.statusBarHeight - filterPanelHeight) < previewHeightLimit)
        {
            params.height = screenHeight
                    - filterPanelHeight
                    - previewHeightLimit;
            params.width = params.height;
        } else
        {
            params.height = statusBarHeight;
            View themeLayout = findViewById(R.id.edit_layout);
            RelativeLayout.LayoutParams themeParams = (RelativeLayout.LayoutParams) themeLayout
                    .getLayoutParams();
            themeParams.height = screenHeight
                    - this.statusBarHeight
                    - filterPanelHeight;

        }
        // Centres a 120 dp tall dialog on the preview. For example, a preview height of 1000 px, a
        // 147 px strip and 120 dp = 360 px give 500 + 147 − 180 = 467.
        dialogY = params.height / 2 + filterPanelHeight
                - (DensityUtils.dp2px(this, 120.0F) / 2);
    }

    /**
     * Runs ffmpeg on a ThreadTask to extract timeline thumbnails. The cache directory is resolved
     * on the UI thread in onPreExecute, the frames are produced in the background, and the result
     * is delivered to onThumbsLoaded.
     */
    private void loadThumbnails() {
        new ThreadTask() {

            ArrayList<VideoTimeLineView.Thumb> thumbList;
            File thumbDir;

            @Override
            protected Object doInBackground(Object[] params) {
                return generateThumbs((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onThumbsLoaded((List<VideoTimeLineView.Thumb>) result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                thumbDir = FileUtils.getCacheDir(VideoPreviewActivity2.this, "thumbs");
                Logger.debug("preview_dev", "\u56fe\u7247\u5730\u5740\uff1a\uff1a" + thumbDir.getPath());
            }

            protected List<VideoTimeLineView.Thumb> generateThumbs(Void... params) {
                // A zero duration yields null rather than a list, and onThumbsLoaded stores that
                // null in thumbs.
                if (videoDuration == 0)
                {
                    return null;
                }
                thumbList = new ArrayList<>();
                String uuid = UUID.randomUUID().toString();
                // One thumbnail per second with a minimum of ten. For example, 25 000 ms gives 25
                // thumbs and 6000 ms gives 10.
                int thumbnailCount = 10;

                if (videoDuration / 1000 >= thumbnailCount)
                {
                    thumbnailCount = videoDuration / 1000;
                } else
                {
                    thumbnailCount = 10;
                }
                // The frame rate is (count + 1) over the whole-second duration, so ffmpeg writes
                // slightly more frames than are listed. For example, 25 s runs at 26/25 fps, and
                // only _thumb_1 to _thumb_25 are used.
                String command = String.format("ffmpeg -i \"%s\" -vf fps=%d/%d \"%s\"",
                        inputPath,
                        (thumbnailCount + 1), videoDuration / 1000
                        , thumbDir.getPath() + File.separator + uuid + "_thumb_%d.jpg");
                System.currentTimeMillis();
                File temp = new File(thumbDir.getPath());
                // The whole thumbs cache folder is wiped before each run. The random UUID prefix
                // keeps the names of this run apart from any others.
                FileUtils.deleteFile(temp);
                temp.mkdir();
                boolean success = UtilityAdapter.FFmpegRun("snapimage", command) == 0;
                // The thumb list is only filled once the native job "snapimage" no longer reports
                // running after FFmpegRun returns. In every other case an empty list is returned.
                // The thumb directory is cleared and recreated first, then the expected file names
                // (_thumb_1 to _thumb_n) are listed for the timeline to load.
                if (success)
                {
                    // If the task thread was interrupted while ffmpeg ran, the native job is
                    // killed and null is returned, so no partial list reaches the timeline.
                    if (Thread.currentThread().isInterrupted())
                    {
                        Logger.debug("thumb_dev", "\u7ebf\u7a0b\u4e2d\u65ad\uff0ckill snapimage");
                        UtilityAdapter.FFmpegKill("snapimage");
                        return null;
                    }
                    if (!UtilityAdapter.FFmpegIsRunning("snapimage"))
                    {
                        for (int i = 0; i < thumbnailCount; i++)
                        {
                            File f = new File(thumbDir.getPath() + File.separator,
                                    String.format(uuid + "_thumb_%d.jpg", i + 1));
                            VideoTimeLineView.Thumb thumb = new VideoTimeLineView.Thumb(i);
                            thumb.url = f.getPath();
                            Logger.debug("preview_dev", "\u56fe\u7247url\u300b\u300b\u300b" + f.getPath());
                            thumbList.add(thumb);
                        }
                        return thumbList;
                    }
                }
                return thumbList;
            }

            // An initialised timeline swaps in the new thumbs directly. Otherwise, if the timeline
            // is already on screen, it is loaded now so the thumbs that arrived late are shown.
            protected void onThumbsLoaded(List<VideoTimeLineView.Thumb> thumbs) {
                super.onPostExecute(thumbs);
                VideoPreviewActivity2.this.thumbs = thumbs;
                if (timeLine.getIsInit())
                {
                    timeLine.updateThumbs(thumbs);
                } else
                {
                    if (timeLine.getVisibility() == View.VISIBLE)
                    {
                        showTimeLine();
                    }
                }
            }
        }.execute(new Void[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open edit panel and consumes the key. Only without a panel does it
        // leave the screen, returning false after onBackPressed has already run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (editLayout.isPanelShown())
            {
                editLayout.hidePanel();
                return true;
            } else
            {
                onBackPressed();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.titleRight:
                startEncode();
                break;
            // The play button and a tap on the preview surface share one toggle between stopping
            // and starting the preview.
            case R.id.play_btn:
            case R.id.preview_theme:
                if (isPreviewPlaying())
                {
                    stopPreview();
                } else
                {
                    startPreview();
                }
                break;
            case R.id.img_yuanyin:

                // Turning the original sound off calls setMuteOriginal(false), which stores
                // mOrgiMute = true. Turning it on stores false.
                if (originalSoundOn)
                {
                    originalSoundOn = false;
                    originalSoundView.setSelected(false);
                    setMuteOriginal(false);

                } else
                {
                    originalSoundOn = true;
                    originalSoundView.setSelected(true);
                    setMuteOriginal(true);
                }
                break;
            case R.id.img_peiyin:

                // Switching dubbing off clears the music through setMusic(true, …) after saving
                // the name and path in editLayout. Switching it back on restores that saved track
                // when a name was kept, otherwise the music stays clear.
                if (dubbingOn)
                {
                    dubbingOn = false;
                    // Remember the current music so it can be restored when dubbing is turned on again
                    if (editLayout != null)
                    {
                        editLayout.currentVoiceName = musicName;
                        editLayout.currentMusicPath = musicPath;
                    }
                    dubbingView.setSelected(false);
                    musicName = "";
                    setMusic(true, "", "", "");
                    if (editLayout.musicAdapter != null)
                    {
                        editLayout.musicAdapter.notifyDataSetChanged();
                    }
                } else
                {
                    dubbingOn = true;
                    if (!"".equals(editLayout.currentVoiceName))
                    {
                        musicName = editLayout.currentVoiceName;
                        setMusic(false, editLayout.currentMusicPath, editLayout.currentVoiceName,
                                editLayout.currentMusicName);
                    } else
                    {
                        setMusic(true, "", "", "");
                    }
                    dubbingView.setSelected(true);
                    if (editLayout.musicAdapter != null)
                    {
                        editLayout.musicAdapter.notifyDataSetChanged();
                    }
                    // Reselects the remembered item in the music list after the adapter refresh.
                    editLayout.setIndex(editLayout.musicSelectedIndex);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Native notifications reach ndkNotify only between onResume and onPause.
        UtilityAdapter.registerNativeListener(this);
        // onStart runs before onResume and sets dataLoaded after scheduling its own refresh, and a
        // picked music result sets it too. In either case this check skips a second restart, and
        // dataLoaded is then reset for the next cycle.
        if (previewSurface != null && wasPaused && !dataLoaded)
        {
            schedulePreviewRefresh();
        }
        // The home-key receiver is registered on every resume and unregistered in onPause, so the
        // two must stay paired.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        dataLoaded = false;
        wasPaused = false;
        if (editLayout != null && editLayout.musicAdapter != null)
        {
            editLayout.musicAdapter.notifyDataSetChanged();
        }
        // A launch coming from a video opens the theme text screen once, by simulating a click on
        // its entry.
        if (comeFromVideo && firstResume)
        {
            firstResume = false;
            editLayout.themeTextLayout.performClick();
        }
    }

    /**
     * Detaches the native listener and tears down playback. If an encode was running, it is
     * abandoned: the flag drops, the dialog closes and every pending encode, progress and buffer
     * message is removed, so only a new startEncode can restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.registerNativeListener(null);
        previewSurface.setOnResume(true);
        if (previewSurface != null)
        {
            wasPaused = true;
            pausePreview();
        }
        if (homeKeyReceiver != null)
        {
            unregisterReceiver(homeKeyReceiver);
        }

        dismissLoading();
        dismissBufferDialog();
        if (encoding)
        {
            encoding = false;
            dismissEncodingDialog();

            sender.removeMessages(HANDLER_BUFFERNOTIFY);
            sender.removeMessages(HANDLER_ENCODING_START);
            sender.removeMessages(HANDLER_PROGRESS_CHANGED);
            sender.removeMessages(HANDLER_ENCODING_END);
            sender.removeMessages(HANDLER_PROGRESS_UPDATE);
        }

    }

    /**
     * The argument means "keep original sound" and is stored inverted. For example,
     * setMuteOriginal(true) writes mOrgiMute = false. A ThemeObject is created on demand so the
     * flag can be stored, and the preview restarts to apply it.
     */
    public void setMuteOriginal(boolean muteOriginal) {
        if (mediaObject.mThemeObject == null) {
            mediaObject.mThemeObject = new ThemeObject();
        }
        mediaObject.mThemeObject.mOrgiMute = !muteOriginal;
        previewSurface.setOrgiMute(!muteOriginal);
        schedulePreviewRefresh();
    }

    private void refreshThemeViews() {
        if (themeViews != null)
        {
            for (ThemeView themeView : themeViews)
            {
                themeView.updateState();
            }
        }
    }

    /**
     * Dispatches on the download type string. Mask types leave the pending maps and refresh the
     * sticker categories, single masks leave stickDownloads, and music is reordered or re-notified
     * in the edit layout. Each branch clears its downloading flag once its map is empty.
     */
    @Override
    public void onDownloadComplete(String type, POThemeSingle theme) {
        if (type.equals("masktype"))
        {
            StickFileCleaner.clean(new POStickType(theme));
            if (themeDownloads.containsKey(theme.themeDownloadUrl))
                themeDownloads.remove(theme.themeDownloadUrl);
            if (themeProgress.containsKey(theme.themeDownloadUrl))
                themeProgress.remove(theme.themeDownloadUrl);

            if (maskDialog != null && maskDialog.isShowing())
            {
                maskDialog.onItemDownloaded(theme);
            }

            if (themeDownloads.size() <= 0)
                themeDownloading = false;

            if (editLayout != null)
                editLayout.refreshStickTypes();
        } else if (type.equals("mask"))
        {
            if (theme != null)
            {
                StickFileCleaner.clean(new POStick(theme));

                if (editLayout != null)
                    editLayout.onThemeRemoved(theme);

                if (stickDownloads.containsKey(theme.themeDownloadUrl))
                    stickDownloads.remove(theme.themeDownloadUrl);

                if (stickDownloads.size() <= 0)
                    maskDownloading = false;
            }
        } else if (type.equals("music"))
        {
            // A finished music download is marked as not in use before the list is updated.
            theme.isUseed = false;
            if (theme.isRecommend)
            {
                if (editLayout != null)
                {
                    editLayout.notifyMusicChanged(theme);
                }
            } else
            {
                if (editLayout != null)
                {
                    editLayout.updateMusicOrder(theme);
                }
                if (currentTab == 1)
                {
                    if (editLayout.musicAdapter != null)
                    {
                        editLayout.musicAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Progress for mask types is stored by download URL and pushed to an open selection dialog.
     * Single masks go to the edit layout. Any type other than the three handled ones refreshes
     * every theme view.
     */
    @Override
    public void onDownloadProgress(String type, POThemeSingle theme, int progress) {
        if (type.equals("masktype"))
        {
            if (maskDialog != null && maskDialog.isShowing())
            {
                maskDialog.onItemProgress(theme, progress);
            }
            themeProgress.put(theme.themeDownloadUrl, progress);

        } else if (type.equals("mask"))
        {
            if (editLayout != null)
                editLayout.updateThemeProgress(theme, progress);
        } else if (type.equals("music"))
        {
            if (editLayout != null)
            {
                if (theme.isRecommend)
                {
                    editLayout.refreshMusicItem(theme);
                } else
                {
                    // A non-recommended track that also appears in recommendFlags has its status
                    // and percent copied into every musicList entry with the same theme name, with
                    // position set to that entry's index, so the recommended row shows the same
                    // progress.
                    if (editLayout.recommendFlags.size() > 0)
                    {
                        if (editLayout.recommendFlags.containsKey(theme.themeName))
                        {
                            for (int i = 0; i < editLayout.musicList.size(); i++)
                            {
                                if (editLayout.musicList.get(i).themeName.equals(theme.themeName))
                                {
                                    editLayout.musicList.get(i).position = i;
                                    editLayout.musicList.get(i).status = theme.status;
                                    editLayout.musicList.get(i).percent = theme.percent;
                                    editLayout.refreshMusicItem(editLayout.musicList.get(i));
                                }
                            }
                        }
                    }
                }
            }
        } else
        {
            refreshThemeViews();
        }
    }

    /**
     * Undoes the bookkeeping of a failed download per type, mirroring onDownloadComplete, and
     * returns false in every case.
     */
    @Override
    public boolean onDownloadFailed(String type, POThemeSingle theme, Throwable t) {
        if (type.equals("masktype"))
        {
            if (editLayout != null)
                editLayout.onStickTypeRemoved(new POStickType(theme));

            if (themeDownloads.containsKey(theme.themeDownloadUrl))
                themeDownloads.remove(theme.themeDownloadUrl);
            if (themeProgress.containsKey(theme.themeDownloadUrl))
                themeProgress.remove(theme.themeDownloadUrl);

            if (themeDownloads.size() <= 0)
                themeDownloading = false;

            // A failed mask-type download closes the selection dialog instead of updating it.
            if (maskDialog != null && maskDialog.isShowing())
                maskDialog.dismiss();

        } else if (type.equals("mask"))
        {
            if (editLayout != null)
                editLayout.onThemeDownloaded(theme);

            if (stickDownloads.containsKey(theme.themeDownloadUrl))
                stickDownloads.remove(theme.themeDownloadUrl);

            if (stickDownloads.size() <= 0)
                maskDownloading = false;

        } else if (type.equals("music"))
        {
            if (editLayout != null && editLayout.musicAdapter != null)
            {
                editLayout.musicAdapter.notifyDataSetChanged();
            }
        } else
        {
            refreshThemeViews();
        }

        return false;
    }

    /**
     * The data-loading block runs only while dataLoaded is false, so it fires once until onResume
     * resets the flag. The asset directory and filter list are refreshed on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!dataLoaded)
        {
            dataLoaded = true;
            loadWeatherAndLocation();
            schedulePreviewRefresh();
        }

        editLayout.setAssetDirectory(resourceDir, themeClickListener);
        editLayout.loadThemeFilters();
    }

    /**
     * Skipped while finishing, without a media object, or during an encode. Otherwise it fetches
     * the recommended stickers and, once per activity, the weather in the background, then
     * reapplies weather, theme and music and restarts the preview.
     */
    private void loadWeatherAndLocation() {
        if (isFinishing() || mediaObject == null || encoding)
            return;
        new ThreadTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadLocationInfo((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onLocationLoaded((Boolean) result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected Boolean loadLocationInfo(Void... params) {
                recommendStickList = FillingApi.loadRecommendSticks(VideoPreviewActivity2.this,
                        VideoApplication.getToken());
                // The weather is fetched only while poWeather is null, so later starts reuse the
                // first result. The city pinyin of a successful fetch is cached in preferences.
                if (poWeather == null)
                {
                    poWeather = FillingApi.getWeather();
                    if (poWeather != null)
                    {
                        String cityPinyin = poWeather.cityNamePinyin;
                        if (StringUtils.isNotEmpty(cityPinyin))
                        {
                            SharedPrefs.putString("theme_city_pinyin_info_cache", cityPinyin);
                        }
                    }
                }
                return true;
            }

            protected synchronized void onLocationLoaded(Boolean data) {
                super.onPostExecute(data);

                applyWeather();
                if (currentTheme != null)
                    applyTheme(currentTheme);

                // Imported images without any music get the default theme's music, if there is one
                if (importImage && (currentTheme == null || currentTheme.musicPath == null || "".equals(currentTheme.musicPath))
                        && (musicName == null || "".equals(musicName)))
                {
                    // The default theme's music is applied only when ThemeAssetLoader returns a
                    // theme.
                    POThemeSingle filter = ThemeAssetLoader.loadDefaultTheme(
                            VideoPreviewActivity2.this,
                            VideoApplication.getInstance().getThemeDir());
                    if (filter != null)
                    {
                        musicName = filter.musicName;
                        musicPath = filter.musicPath;
                        previewSurface.setMusicPath(filter.musicPath);
                        dubbingView.setSelected(true);
                    }
                }

                // Any music path already chosen is pushed to the surface again after the theme was
                // reapplied above.
                if (StringUtils.isNotEmpty(musicPath))
                {
                    previewSurface.setMusicPath(musicPath);
                }
                schedulePreviewRefresh();
            }

        }.execute(new Void[0]);
    }

    /**
     * For each pending mask-type download, removes its category from the edit layout, closes an
     * open selection dialog, and drops its entry and stored progress, leaving both maps empty.
     */
    private void clearThemeDownloads() {
        Iterator<String> it = themeDownloads.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            POThemeSingle theme = themeDownloads.get(key);
            if (editLayout != null)
            {
                editLayout.onStickTypeRemoved(new POStickType(theme));
            }
            if (maskDialog != null && maskDialog.isShowing()) {
                maskDialog.dismiss();
            }
            it.remove();
            themeDownloads.remove(key);
            if (themeProgress.containsKey(key)) {
                themeProgress.remove(key);
            }
        }
    }

    /**
     * Cancels every pending single-sticker download through ThemeDownloader, tells the edit layout
     * about each one and empties stickDownloads.
     */
    private void clearStickDownloads() {
        Iterator<String> it = stickDownloads.keySet().iterator();
        while (it.hasNext())
        {
            String key = it.next();
            POThemeSingle theme = stickDownloads.get(key);
            ThemeDownloader.cancel(VideoPreviewActivity2.this, theme.themeDownloadUrl);
            if (editLayout != null)
            {
                editLayout.onThemeDownloaded(theme);
            }
            it.remove();
            stickDownloads.remove(key);
        }
    }

    @Override
    protected void onStop() {
        // Stopping releases the sticker overlays and clears pending downloads. Any exception
        // raised while doing so is caught, so the rest of the stop still runs.
        super.onStop();
        try
        {
            releaseMasks();
            if (themeDownloading)
            {
                clearThemeDownloads();
            }
            if (maskDownloading)
            {
                clearStickDownloads();
            }
        } catch (Exception e)
        {

        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("thumb_dev", "\u9884\u89c8onDestroy");
        // Kills the thumbnail ffmpeg job by its name, so the job cannot outlive the screen.
        UtilityAdapter.FFmpegKill("snapimage");

        try
        {
            if (themeDownloadReceiver != null)
            {
                unregisterReceiver(themeDownloadReceiver);
            }

        } catch (Exception e)
        {

        }
        // The same native call with argument 6 is also made in goToPublish just before the share
        // screen opens.
        UtilityAdapter.FilterParserInfo(6);

        releaseMasks();

        super.onDestroy();
    }

    /**
     * Rebuilds statistics.tz_special_effect from scratch as the comma-separated names of all
     * placed stickers, hides each overlay and releases the filter of video stickers. It is called
     * from onStop, onDestroy and prepareEncode.
     */
    private void releaseMasks() {
        if (statistics != null)
        {
            statistics.tz_special_effect = "";
        }

        for (MaskEditorGroup group : maskGroups)
        {
            View view = group.getChildView();
            POStick stick = (POStick) group.getTag();
            appendSpecialEffect(stick);
            group.setVisibility(View.GONE);

            if (view instanceof ThemeTextureView)
            {
                ThemeTextureView ttv = (ThemeTextureView) view;
                ttv.releaseFilter();
            }
        }
    }

    /**
     * Appends with a comma only after the first name. For example, stickers "a" then "b" give
     * "a,b".
     */
    private void appendSpecialEffect(POStick stick) {
        if (stick != null && statistics != null)
        {
            if (StringUtils.isNotEmpty(statistics.tz_special_effect))
            {
                statistics.tz_special_effect = statistics.tz_special_effect + "," + stick.name;
            } else
            {
                statistics.tz_special_effect = stick.name;
            }
        }
    }

    /**
     * With clean set, it empties the music fields, the current theme's music and the surface's
     * music. Without clean, it applies the track only when musicName is non-empty, which also
     * turns dubbing on. Either way the preview is rescheduled.
     */
    public void setMusic(boolean clean, String music, String musicName, String musicTitle) {
        if (clean)
        {
            this.musicTitle = "";
            this.musicPath = "";
            this.musicName = "";
            if (currentTheme != null)
            {
                currentTheme.musicPath = musicPath;
                currentTheme.musicTitle = this.musicTitle;
                currentTheme.musicName = this.musicName;
            }
            previewSurface.setMusicPath("");
            previewSurface.setMusicName("");
        } else
        {
            if (StringUtils.isNotEmpty(musicName))
            {
                this.musicPath = music;
                this.musicTitle = musicTitle;
                this.musicName = musicName;
                if (currentTheme != null)
                {
                    currentTheme.musicPath = musicPath;
                    currentTheme.musicTitle = this.musicTitle;
                    currentTheme.musicName = musicName;
                }

                previewSurface.setMusicPath(musicPath);
                previewSurface.setMusicName(musicName);
                dubbingOn = true;
                dubbingView.setSelected(true);
            }
        }
        schedulePreviewRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 105 is the music picker, 107 the theme text screen and 103 the share screen.
        waitingForResult = false;
        if (requestCode == 105)
        {
            if (data != null)
            {
                String path = data.getStringExtra("path");
                String name = data.getStringExtra("name");
                String musicTitle = data.getStringExtra("title");

                // setMusic has already scheduled a refresh. Setting dataLoaded below makes the
                // coming onResume skip a second one.
                setMusic(false, path, name, musicTitle);

                if (editLayout != null)
                {
                    editLayout.currentVoiceName = name;
                    editLayout.currentMusicName = musicTitle;
                    editLayout.currentMusicPath = path;
                }
                dataLoaded = true;
            }
            if (resultCode == RESULT_OK)
            {
                if (editLayout.musicAdapter != null)
                    editLayout.musicAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 107
                && isExternalApp)
        {
            if (resultCode == RESULT_OK && StringUtils.isNotEmpty(externalFrom)
                    && externalFrom.equalsIgnoreCase("xkx"))
            {
                if (!isXkxBack)
                {
                    finish();
                    setResult(RESULT_CANCELED);
                }

            }
        }
        // A successful return from the share screen closes this editor as well.
        if (requestCode == 103 && resultCode == RESULT_OK)
        {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by onStart and by a music pick, and cleared by onResume. It keeps the resume after those
     * events from restarting the preview twice.
     */
    private boolean dataLoaded;

    /**
     * Runs once per encode while encoding is false. It hides stickers and the timeline, stops
     * playback, clears any queued encode, progress or buffer message so nothing stale reaches the
     * handler, then queues the start step.
     */
    private void startEncode() {
        if (!encoding)
        {
            prepareEncode();
            stopPreview();

            Analytics.onEncodeStep(VideoPreviewActivity2.this, "preview_encode_start");

            encoding = true;
            sender.removeMessages(HANDLER_BUFFERNOTIFY);
            sender.removeMessages(HANDLER_ENCODING_START);
            sender.removeMessages(HANDLER_PROGRESS_CHANGED);
            sender.removeMessages(HANDLER_ENCODING_END);
            sender.removeMessages(HANDLER_PROGRESS_UPDATE);
            sender.sendMessage(HANDLER_ENCODING_START);
        }
    }

    /**
     * True when no initial theme name is known, or when the current theme has a non-empty name
     * that differs from it. For example, initial "a" and current "b" give true, and current "a"
     * gives false.
     */
    private boolean hasThemeChanged() {
        return (StringUtils.isEmpty(initialThemeName) || ((currentTheme != null
                && StringUtils.isNotEmpty(currentTheme.themeName) && !initialThemeName
                .equals(currentTheme.themeName))));
    }

    /**
     * Closes the progress dialog and saves on a ThreadTask. The background step writes the cover,
     * sticker ids and music into the media object and stores it, then onEncodeFinished opens the
     * share screen or reports the failure.
     */
    private void finishEncoding() {
        Analytics.onEncodeStep(VideoPreviewActivity2.this, "preview_encode_end");

        snapshotTaken = true;
        dismissEncodingDialog();
        new ThreadTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                return saveResult((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onEncodeFinished((Boolean) o);
            }

            protected Boolean saveResult(Void... params) {
                File temp = null;
                if (!StringUtils.isEmpty(capturePath))
                {
                    temp = new File(capturePath);
                }
                Boolean r = false;
                // A cover is generated only when no usable capture exists or the theme changed.
                // The 480x480 resize result counts as success only if the output video exists and
                // is at least 50 × 1024 = 51200 bytes.
                if (StringUtils.isEmpty(capturePath) || hasThemeChanged()
                        || temp == null || !temp.exists())
                {
                    r = ImageResizer.resize(screenshotPath, coverJpgPath,
                            String.format("%dx%d", 480,
                                    480));
                    FileUtils.exists(new File(screenshotPath));
                    temp = new File(outputVideoPath);
                    if (temp == null || !temp.exists() || temp.length() < 50 * 1024)
                    {
                        r = false;
                    }
                }
                if (mediaObject.mThemeObject == null)
                {
                    mediaObject.mThemeObject = new ThemeObject();
                }

                // The key of each placed sticker is saved as a poster id in placement order.
                if (maskGroups.size() > 0)
                {
                    List<String> posterIds = new ArrayList<>();
                    for (int i = 0; i < maskGroups.size(); i++)
                    {
                        MaskEditorGroup group = maskGroups.get(i);
                        POStick stick = (POStick) group.getTag();
                        posterIds.add(stick.key);
                    }
                    mediaObject.setPosterIds(posterIds);
                }

                mediaObject.mThemeObject.mMusicPath = musicPath;
                mediaObject.mThemeObject.mMusicTitle = musicTitle;
                mediaObject.mThemeObject.mMusicThemeName = musicName;

                MediaObject.writeFile(mediaObject);
                MediaRecordUtils.saveOutputPath(VideoPreviewActivity2.this,
                        mediaObject.getKey(), outputVideoPath);
                // An existing capture counts as success when the output video is valid
                temp = new File(outputVideoPath);
                // Success needs the output to exist with at least 51200 bytes, plus either a
                // generated cover or a caller-supplied capture. For example, a capture and a 2 MB
                // output give true even when no cover was made, while a 30 KB output gives false.
                return (r || (capturePath != null && !capturePath.equals("")))
                        && temp.exists() && temp.length() >= 50 * 1024;
            }

            protected void onEncodeFinished(Boolean result) {
                super.onPostExecute(result);
                encoding = false;
                if (result)
                {

                    Analytics.onEncodeDuration(VideoPreviewActivity2.this, encodeStartTime);
                    // On success, each placed sticker is logged by its folder name before the
                    // share screen opens, with the caller's capture preferred over the generated
                    // cover.
                    for (MaskEditorGroup group : maskGroups)
                    {
                        POStick stick = (POStick) group.getTag();
                        Analytics.logStickEncode(VideoPreviewActivity2.this,
                                getStickFolderName(stick));
                    }
                    Analytics.logEncodeSuccess(VideoPreviewActivity2.this);
                    ImageLoader.scanFile(VideoPreviewActivity2.this, outputVideoPath);
                    if (capturePath != null && !capturePath.equals(""))
                    {
                        goToPublish(mediaObject.getKey(), outputVideoPath, capturePath);
                    } else
                    {
                        goToPublish(mediaObject.getKey(), outputVideoPath, coverJpgPath);
                    }
                    Analytics.onEncodeStep(VideoPreviewActivity2.this,
                            "preview_encode_success");
                } else
                {
                    Analytics.onEncodeStep(VideoPreviewActivity2.this, "preview_encode_failed");
                    ToastUtils.show(R.string.video_transcoding_faild);
                    Analytics.onError(VideoPreviewActivity2.this,
                            "VideoPreviewActivity");
                    ErrorLogUtils.uploadLog(0);
                }

            }

        }.execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // An external xkx caller not in back mode gets RESULT_CANCELED before the activity
        // finishes. Other exits only log an analytics step.
        if (isExternalApp)
        {
            if (StringUtils.isNotEmpty(externalFrom) && externalFrom.equalsIgnoreCase("xkx"))
            {
                if (!isXkxBack)
                {
                    setResult(RESULT_CANCELED);
                }
            }
            Analytics.logBackPressed(VideoPreviewActivity2.this, externalFrom);
        } else
        {
            Analytics.onEncodeStep(VideoPreviewActivity2.this, "preview_encode_onbackpress");
        }
        super.onBackPressed();
    }

    /**
     * Applies only to an external xkx caller that is not in back mode. It opens the caller with a
     * view intent whose URL carries the output path as dataStr and returns true, so goToPublish
     * leaves instead of showing the share screen.
     */
    private boolean launchXkxIfNeeded() {
        if (!(isExternalApp && StringUtils.isNotEmpty(externalFrom)
                && externalFrom.equalsIgnoreCase("xkx") && !isXkxBack))
        {
            return false;
        }

        Intent intent = null;

        String url = "xkx://public/start?type=999&" + "dataStr=" + outputVideoPath;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        Analytics.onOpenPartnerApp(VideoPreviewActivity2.this, externalFrom);
        return true;
    }

    private void goToPublish(String key, String path, String coverPath) {
        if (launchXkxIfNeeded())
        {
            onBackPressed();
            return;
        }

        // Short durations are re-read from the native filter parser
        int realDuration;
        // For example, videoDuration 2500 takes the native value, while 70 000 is kept and later
        // capped by mMaxDuration, so a 60 000 limit sends 60 000.
        if (videoDuration > 3000)
            realDuration = videoDuration;
        else
            realDuration = UtilityAdapter.FilterParserInfo(5);

        UtilityAdapter.FilterParserInfo(6);
        Intent intent = new Intent(this, ShareVideoActivity.class);
        // The incoming extras are reused as the base bundle, and the old media object entry is
        // dropped so the current one replaces it.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null)
        {
            bundle = new Bundle();
        } else
        {
            bundle.remove("extra_media_object");
        }
        bundle.putString("key", key);
        bundle.putString("path", path);
        bundle.putString("capture", coverPath);
        if (mediaObject != null)
        {
            bundle.putSerializable("extra_media_object", mediaObject);
            if (realDuration > mediaObject.mMaxDuration)
                realDuration = mediaObject.mMaxDuration;

            bundle.putInt("maxDuration", mediaObject.mMaxDuration);

            // With a current theme that has a music name, the music id is the theme's sthid when
            // set, otherwise the music name. Without a theme it is musicName, even when that is
            // empty.
            if (currentTheme != null)
            {
                if (StringUtils.isNotEmpty(currentTheme.musicName))
                {
                    mediaObject
                            .setMusicId(StringUtils.isNotEmpty(currentTheme.sthid) ? currentTheme.sthid
                                    : currentTheme.musicName);
                }
            } else
            {
                mediaObject.setMusicId(musicName);
            }
        }

        bundle.putInt("duration", realDuration);
        bundle.putBoolean("extra_media_import_image", importImage);
        bundle.putBoolean("extra_media_import_video", importVideo);
        bundle.putBoolean("isVoice", isVoice);
        if (statistics != null)
            statistics.refer_pg = 204;

        bundle.putSerializable("RECORDER_STATISTICS", statistics);
        if (importVideo)
            bundle.putString("importVideoSrcPath", importVideoSrcPath);
        bundle.putString("screenshot", screenshotPath);

        // The topic key is always removed first, so a topic from an earlier launch is not passed
        // on unless the voice-change effect was used.
        if (bundle.containsKey("themeTopic")) {
            bundle.remove("themeTopic");
        }
        if (previewSurface.getIsVoiceChange()) {

            bundle.putString("themeTopic", "\u79d2\u62cd\u53d8\u58f0");
        }

        if (isVoice)
        {
            bundle.putBoolean("fromTheater", true);
        }
        // record comes from the base class. It is filled with the output path and any intent topic
        // and tagged with source 5.
        record.sourcePath = path;
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("topic")))
        {
            record.topics.add(getIntent().getStringExtra("topic"));
        }
        record.from = 5;
        intent.putExtra("extra_media_object", mediaObject);
        intent.putExtra("extra_record", record);
        intent.putExtras(bundle);
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * Clamps the shown time to the video length, since native positions can run slightly past it.
     */
    private void updateCurrentTime() {
        currentTimeText.setText(VideoTimeLineView.formatTime(
                playPosition > videoDuration ? videoDuration : playPosition));
    }

    /**
     * Records the theme as current and as the media object's filter id. Filter themes also update
     * statistics, the surface filter and the filter group's selection through its observers. The
     * music voice path is reapplied for every theme.
     */
    private void applyTheme(POThemeSingle theme) {
        if (theme != null && mediaObject != null)
        {
            currentTheme = theme;
            if (mediaObject.mThemeObject == null)
            {
                mediaObject.mThemeObject = new ThemeObject();
            }

            mediaObject.setFilterId(theme.themeName);

            if (theme.isFilter())
            {
                if (statistics != null && theme != null)
                {
                    statistics.lj_special_effect = theme.themeName;
                }

                previewSurface.setFilterName(theme.themeName);

                editLayout.filterGroup.changeNotifier.notifyObservers(new String[] {
                        theme.themeName
                });
            }
            previewSurface.setMusicVoicePath(musicVoicePath);

        }
    }

    /**
     * Debounces preview restarts: any pending HANDLER_PREVIEW is dropped and a new one fires after
     * 100 ms, so several calls in a row, such as a theme click followed by setMusic, restart the
     * preview only once.
     */
    private synchronized void schedulePreviewRefresh() {
        previewPaused = false;
        sender.removeMessages(HANDLER_PREVIEW);
        sender.sendMessage(HANDLER_PREVIEW, 100L);
    }

    /**
     * Pausing hides the play button, unlike stopPreview, which shows it so the user can resume.
     */
    private void pausePreview() {
        previewSurface.pause();
        previewSurface.release2();
        playButton.setVisibility(View.GONE);
    }

    /**
     * Starts playback with sticker controls hidden and any timeline edit committed, then shows or
     * hides each sticker for the current position.
     */
    private void startPreview() {
        previewPaused = false;
        previewSurface.resume();
        playButton.setVisibility(View.GONE);
        for (MaskEditorGroup group : maskGroups)
        {
            group.setControlsVisible(false);
        }
        if (timeLine.getVisibility() == View.VISIBLE)
        {
            timeLine.commitEditor();
        }
        updateMaskVisibility(playPosition, true);
    }

    /**
     * previewPaused set here blocks handler position updates and keeps the buffer dialog from
     * opening until the next start.
     */
    private void stopPreview() {
        previewPaused = true;
        previewSurface.stopPlayback();
        dismissBufferDialog();
        playButton.setVisibility(View.VISIBLE);
    }

    private boolean isPreviewPlaying() {
        return previewSurface.isRunning();
    }

    /**
     * Message codes handled by handlerCallback. ndkNotify key 1 forwards its native value as the
     * code directly, so those values have to match these numbers.
     */
    final static int HANDLER_PREVIEW = 2;
    final static int HANDLER_PREVIEW_FAILED = 3;
    final static int HANDLER_ENCODING_START = 100;
    final static int HANDLER_PROGRESS_CHANGED = 101;
    final static int HANDLER_ENCODING_END = 102;
    final static int HANDLER_BUFFERNOTIFY = 103;

    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                // Restarts the preview from scratch: start, release, re-initialise the filter,
                // then open the buffer dialog at 0 until buffering reports 100. The restart is
                // skipped during an encode.
                case HANDLER_PREVIEW:
                    if (!isFinishing() && !encoding)
                    {
                        startPreview();
                        previewSurface.release2();
                        previewSurface.initFilter();
                        showBufferProgress(0);
                        playButton.setVisibility(View.GONE);
                    }
                    break;

                case HANDLER_PREVIEW_FAILED:
                    if (!isFinishing())
                    {

                        Analytics.onEncodeStep(VideoPreviewActivity2.this,
                                "preview_encode_preview_failed");
                        ToastUtils.show(R.string.record_preview_theme_load_faild);

                    }
                    break;

                // Moves the surface from preview to processing and starts the progress polling
                // loop.
                case HANDLER_ENCODING_START: {
                    if (!isFinishing())
                    {
                        Logger.debug("HANDLER_ENCODING_START");
                        encodeStartTime = System.currentTimeMillis();
                        pausePreview();
                        previewSurface.startProcessing();
                        sender.sendMessage(HANDLER_PROGRESS_CHANGED);
                    }
                    break;
                }
                case HANDLER_PROGRESS_CHANGED: {
                    // Polls the native progress every 200 ms until it reaches 100. For example, 37
                    // shows 37 and polls again, and 100 moves to the end step.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    showEncodingProgress(progress);
                    if (progress < 100)
                    {
                        sender.sendMessage(HANDLER_PROGRESS_CHANGED, 200L);
                    } else
                    {
                        sender.sendMessage(HANDLER_ENCODING_END);
                    }
                    break;
                }
                case HANDLER_ENCODING_END: {

                    // The encoded length from the native side replaces the measured duration
                    // before the save step reads it.
                    videoDuration = UtilityAdapter.FilterParserInfo(5);
                    Logger.info("[VideoPreviewActivity]HANDLER_ENCODING_END...mDuration:"
                            + videoDuration);
                    previewSurface.release2();
                    finishEncoding();
                    break;
                }
                case HANDLER_BUFFERNOTIFY: {

                    int progress = (Integer) msg.obj;
                    showBufferProgress(progress);
                    break;
                }
                case HANDLER_PROGRESS_UPDATE:
                    // Position updates are ignored while the preview is paused. The seek bar and
                    // time text also stay untouched while the user is dragging.
                    if (!previewPaused)
                    {
                        if (timeLine.getVisibility() == View.VISIBLE)
                        {
                            timeLine.setCurrentTime(playPosition);
                            timeLine.commitEditor();
                        }
                        if (!seeking)
                        {
                            seekBar.setProgress(playPosition);
                            updateCurrentTime();
                        }
                        updateMaskVisibility(playPosition, true);
                    }
                    break;
            }
            // Every message is consumed here, including unknown codes.
            return true;
        }
    };

    /**
     * Frees the surface's playback resources when playback completes.
     */
    private ThemeSufaceView.OnCompleteListener surfaceCompleteListener = new ThemeSufaceView.OnCompleteListener() {

        @Override
        public void onComplete() {
            if (!isFinishing())
            {
                previewSurface.release2();
            }

        }
    };

    final static int HANDLER_PROGRESS_UPDATE = 104;

    @Override
    public void ndkNotify(int key, int value) {
        switch (key)
        {
            // Key 1 forwards the native value as a message code, key 2 reports buffer percent and
            // key 3 the playback position in milliseconds.
            case 1:
                if (!isFinishing())
                {
                    sender.sendMessage(value);
                }
                break;
            case 2:
                Logger.debug("buffer_dev", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                if (!isFinishing() && !encoding)
                {
                    // Buffer updates are throttled to one every 200 ms, but 100 always passes so
                    // the dialog can close. For example, 10 at 0 ms is sent, 40 at 150 ms is
                    // dropped, 60 at 250 ms is sent and 100 at 260 ms is sent.
                    if (System.currentTimeMillis() - lastBufferNotifyTime > 200L || value >= 100)
                    {
                        Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                        lastBufferNotifyTime = System.currentTimeMillis();
                        Message message = Message.obtain();
                        message.what = HANDLER_BUFFERNOTIFY;
                        message.obj = value;
                        sender.sendMessage(message);
                    }
                }
                break;
            case 3:
                if (!isFinishing() && !encoding)
                {
                    // The position is stored before the message is posted, so the handler reads
                    // the latest value from the volatile field.
                    playPosition = value;
                    Message message = Message.obtain();
                    message.what = HANDLER_PROGRESS_UPDATE;
                    sender.sendMessage(message);
                }
                break;
        }
    }

    private void dismissLoading() {
        if (!isFinishing())
        {
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Creates the buffer dialog lazily and shows it for any value below 100. At 100 it flags the
     * dismissal as automatic and closes it. Any other dismissal, such as a user cancel, stops the
     * preview through the dismiss listener.
     */
    private void showBufferProgress(int progress) {
        if (!isFinishing() && !previewPaused)
        {
            if (bufferDialog == null)
            {

                bufferDialog = DialogUtils.createBufferDialog(this, dialogY, false);
                bufferDialog.setCancelable(true);
                bufferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissedByProgress)
                        {
                            dismissedByProgress = false;
                        } else
                        {
                            stopPreview();
                        }
                    }
                });
                bufferDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (bufferDialog != null)
                        {
                            bufferDialog.dismiss();
                        }
                    }
                });
            }
            if (progress >= 100)
            {
                dismissedByProgress = true;
                if (bufferDialog.isShowing() && !isFinishing())
                {
                    bufferDialog.dismiss();
                }
            } else
            {
                bufferDialog.show();
            }
        }
    }

    /**
     * Nulls the dialog after closing it, so the next buffering creates a fresh one with new
     * listeners.
     */
    private void dismissBufferDialog() {
        if (bufferDialog != null && bufferDialog.isShowing() && !isFinishing())
        {
            bufferDialog.dismiss();
            bufferDialog = null;
        }
    }

    /**
     * The encoding dialog cannot be cancelled, and the wheel is updated before the dialog closes
     * at 100.
     */
    private void showEncodingProgress(int progress) {
        if (!isFinishing() || encoding)
        {
            if (encodingDialog == null)
            {

                encodingDialog = new Dialog(this, R.style.progress_dialog);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
                encodingProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);
                encodingDialog.setContentView(view);
                encodingDialog.setCanceledOnTouchOutside(false);
                encodingDialog.setCancelable(false);
                encodingDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            }
            if (progress >= 100)
            {
                encodingProgressWheel.setProgressEx(progress);
                if (encodingDialog.isShowing() && !isFinishing())
                {
                    encodingDialog.dismiss();
                }
            } else
            {
                encodingProgressWheel.setProgressEx(progress);
                encodingDialog.show();
            }
        }
    }

    private void dismissEncodingDialog() {
        if (encodingDialog != null && encodingDialog.isShowing() && !isFinishing())
        {
            encodingDialog.dismiss();
            encodingDialog = null;
        }
    }

    private void applyWeather() {
        previewSurface.setWeather(poWeather);
    }

    private void prepareEncode() {
        releaseMasks();
        timeLine.setVisibility(View.GONE);
    }

    /**
     * Returns the last path segment, for example "/a/b/stick01" gives "stick01". A path ending in
     * "/" is returned whole, and a null stick or empty path gives "".
     */
    private String getStickFolderName(POStick stick) {
        String folderName;
        if (stick != null && !StringUtils.isEmpty(stick.folder_path))
        {
            folderName = stick.folder_path;
            int lastIndexOf = stick.folder_path.lastIndexOf("/");
            if (lastIndexOf != -1 && lastIndexOf != stick.folder_path.length() - 1)
            {
                folderName = stick.folder_path.substring(lastIndexOf + 1);
            }
        } else
        {
            folderName = "";
        }
        return folderName;
    }

    /**
     * Pending mask-type downloads and their progress, both keyed by download URL.
     */
    private HashMap<String, POThemeSingle> themeDownloads = new HashMap<>();
    private HashMap<String, Integer> themeProgress = new HashMap<>();

    private View.OnClickListener stickTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opening a sticker category needs the network, and only a category with a sticker
            // list is passed on to the edit layout.
            if (!NetworkUtils.isNetworkAvailable(VideoPreviewActivity2.this))
            {
                ToastUtils2.showNetworkError();
                return;
            }

            POStickType type = (POStickType) v.getTag();
            if (type.stick_list != null && editLayout != null)
            {
                editLayout.showStickTypeDownload(type);
            }
        }
    };

    private boolean testStickMode = false;
    /**
     * Pending single-sticker downloads keyed by download URL. Entries are added when a download
     * starts and removed on completion, failure, cancel or stop.
     */
    private HashMap<String, POThemeSingle> stickDownloads = new HashMap<>();

    public void cancelStickDownload(String downloadUrl) {
        if (stickDownloads.containsKey(downloadUrl))
        {
            stickDownloads.remove(downloadUrl);
        }
        ThemeDownloader.cancel(this, downloadUrl);
    }

    /**
     * Does nothing when the sticker is already on disk or already downloading. Otherwise it starts
     * a "mask" download and records it, or shows a network error when offline.
     */
    public void downloadStick(POStick stick) {
        if (stick.isDownload && editLayout.fileExists(stick.folder_path))
        {

        } else
        {
            if (stickDownloads.containsKey(stick.download_url))
            {

            } else
            {
                if (NetworkUtils.isNetworkAvailable(VideoPreviewActivity2.this))
                {
                    POThemeSingle filterSingle = new POThemeSingle(stick);
                    ThemeDownloader.download(this,
                            "mask",
                            filterSingle,
                            resourceDir,
                            ThemeDownloader.downloads,
                            this,
                            filterSingle.themeType);
                    stickDownloads.put(stick.download_url, filterSingle);
                    maskDownloading = true;
                } else
                {
                    ToastUtils2.showNetworkError();
                }
            }
        }
    }

    private View.OnClickListener stickClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // Stickers without a folder path are ignored before any analytics is sent.
            POStick stick = (POStick) v.getTag();
            if (stick == null || StringUtils.isEmpty(stick.folder_path))
            {
                return;
            }
            Analytics.logStickClick(VideoPreviewActivity2.this, getStickFolderName(stick));
            if (stick.isDownload && editLayout.fileExists(stick.folder_path))
            {
                if (testStickMode)
                {
                    stick = new POStick();
                    stick.duration = 3000;
                    stick.type = 2;
                    stick.width = 240;
                    stick.height = 120;
                    stick.folder_path = "/sdcard";
                    stick.isHasSound = true;
                }

                if (stick != null)
                {
                    // Each placement is a clone, so the same sticker can be placed several times
                    // with separate start times, beginning at the current playback position.
                    POStick poStick = stick.clone();
                    poStick.startTime = playPosition;
                    // The timeline decides whether the new span can be added. On refusal,
                    // add_mask_info is shown formatted with 3 and nothing is placed.
                    if (timeLine.selectTime(
                            MaskSelectionView.createTime(poStick.getStartTime(),
                                    poStick.getEndTime())))
                    {
                        stopPreview();
                        showStickerTips();
                        // A new overlay enters edit mode at once and fills the mask layout. Being
                        // added last, it is drawn on top of earlier stickers.
                        MaskEditorGroup group = createMaskGroup(poStick);
                        if (group != null)
                        {
                            maskGroups.add(group);
                            maskControlListener.onEditStart(group);
                            maskLayout.addView(group, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                        }

                        editLayout.onMaskSelected(v);
                        editLayout.saveRecentStick(poStick);
                    } else
                    {
                        ToastUtils.show(String.format(
                                getString(R.string.add_mask_info), 3));
                    }
                }
            } else
            {
                // A sticker not yet on disk is downloaded unless its URL is already pending. The
                // edit layout is told first so it can show progress.
                if (stickDownloads.containsKey(stick.download_url))
                {
                } else
                {
                    if (NetworkUtils.isNetworkAvailable(VideoPreviewActivity2.this))
                    {
                        POThemeSingle filterSingle = new POThemeSingle(stick);
                        if (editLayout != null)
                            editLayout.addThemeDownload(filterSingle);
                        ThemeDownloader.download(VideoPreviewActivity2.this,
                                "mask",
                                filterSingle,
                                resourceDir,
                                ThemeDownloader.downloads,
                                VideoPreviewActivity2.this,
                                filterSingle.themeType);
                        stickDownloads.put(stick.download_url, filterSingle);
                        maskDownloading = true;
                    } else
                    {
                        ToastUtils2.showNetworkError();
                    }
                }
            }
        }
    };

    MaskEditorGroup.ControlListener maskControlListener = new MaskEditorGroup.ControlListener()
    {
        // Editing applies only while the sticker panel is open. Playback stops, a video sticker
        // restarts looping, and only this overlay keeps its controls visible.
        @Override
        public void onEditStart(MaskEditorGroup group) {
            if (!editingMask)
                return;

            final View child = group.getChildView();
            stopPreview();
            if (child instanceof ThemeTextureView)
            {
                ThemeTextureView ttv = (ThemeTextureView) child;
                ttv.releaseFilter();
                ttv.setIsloop(true);
                ttv.play();
            }

            for (MaskEditorGroup g : maskGroups)
            {
                if (g == group)
                {
                    g.setControlsVisible(true);
                } else
                {
                    g.setControlsVisible(false);
                }
            }

            final POStick posticker = (POStick) group.getTag();
            if (posticker != null)
            {
                timeLine.commitEditor();
                // Opens the timeline editor on the sticker's span. Changes are written back into
                // the POStick, for example 1000–4000 ms gives startTime 1000 and duration 3000.
                timeLine.showEditor(MaskSelectionView.createTime(posticker.getStartTime(),
                        posticker.getEndTime()), new TimeEditLayout.OnStickerTimeChangeListener()
                {

                    @Override
                    public void onTimeChanged(MaskSelectionView.Time time) {
                        posticker.startTime = time.startTime;
                        posticker.duration = time.endTime - time.startTime;
                    }
                });
            }
        }

        // Closing removes the overlay from the list and the layout and releases its span on the
        // timeline.
        @Override
        public void onClose(MaskEditorGroup group) {
            POStick posticker = (POStick) group.getTag();
            if (posticker != null)
            {
                maskGroups.remove(group);
                maskLayout.removeView(group);
                timeLine.hideEditor(MaskSelectionView.createTime(posticker.getStartTime(),
                        posticker.getEndTime()));
            }
        }
    };

    /**
     * Placed sticker overlays in placement order. Later entries are drawn on top and are preferred
     * by timeline taps.
     */
    private ArrayList<MaskEditorGroup> maskGroups = new ArrayList<>();
    private MaskSelectionDialog maskDialog;

    /**
     * Type 1 shows sticker.png as an image and type 2 plays sticker.mkv in a loop. Any other type
     * returns a group with no content view.
     */
    private MaskEditorGroup createMaskGroup(POStick item) {
        MaskEditorGroup group = (MaskEditorGroup) LinearLayout.inflate(this,
                R.layout.mask_lay, null);
        group.setOnControllListener(maskControlListener);
        group.setTag(item);
        group.setContentSize(item.width, item.height);
        if (item.type == 1)
        {
            SimpleDraweeView maskImage = new SimpleDraweeView(this);
            group.setContentView(maskImage);
            ImageLoader.display(maskImage, ImageLoader.getUri(item.folder_path + "/sticker.png"));
        } else if (item.type == 2)
        {
            ThemeTextureView ttv = new ThemeTextureView(this);
            ttv.setPath(item.folder_path + "/sticker.mkv");
            ttv.setIsloop(true);
            ttv.play();
            group.setContentView(ttv);
        }
        return group;
    }

    /**
     * The tip stays until its first touch, which stores the preference so it never appears again.
     * Every touch on it is consumed.
     */
    private void showStickerTips() {
        boolean isShowTips = SharedPrefs.getBoolean(VideoPreviewActivity2.this,
                "record", "isShowStickerTips", false);
        if (!isShowTips)
        {
            final RelativeLayout tipLay = (RelativeLayout) findViewById(R.id.tipLay);
            tipLay.setVisibility(View.VISIBLE);
            tipLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        SharedPrefs.putBoolean(VideoPreviewActivity2.this,
                                "record", "isShowStickerTips", true);
                        tipLay.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The thumbs may still be null here, and onThumbsLoaded pushes them to the timeline once
     * ready.
     */
    private void showTimeLine() {
        timeLine.setVisibility(View.VISIBLE);
        timeLine.loadVideo(FileUtils.getCacheDir(this, "thumbs"), inputPath,
                mediaObject.getDuration(), thumbs);
    }

    private void hideTimeLine() {
        timeLine.commitEditor();
        timeLine.setVisibility(View.GONE);
    }

    /**
     * isPhoto carries mOrgiMute, or true when there is no theme object yet. The result comes back
     * to onActivityResult as request 105.
     */
    public void openMusicPicker() {
        Intent intent = new Intent(this, VideoPreviewMusicActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("isPhoto",
                mediaObject.mThemeObject == null ? true : mediaObject.mThemeObject.mOrgiMute);
        intent.putExtras(bundle);
        startActivityForResult(intent, 105);
        overridePendingTransition(R.anim.dialog_push_up_in, R.anim.alpha_fixation);
    }

    /**
     * A timeline seek stops playback, moves the surface and updates sticker visibility at once.
     * The bottom bar follows unless the user is dragging it.
     */
    @Override
    public void onSeek(int seekTime) {
        stopPreview();
        playPosition = seekTime;
        previewSurface.seek(playPosition);
        updateMaskVisibility(playPosition, true);
        timeLine.commitEditor();

        if (!seeking)
        {
            seekBar.setProgress(playPosition);
            updateCurrentTime();
        }
    }

    /**
     * A sticker is visible when time lies in the inclusive range from start to start plus
     * duration. For example, start 2000 and duration 3000 show it from 2000 to 5000. A video
     * sticker restarts only when it becomes visible and releases its filter when hidden.
     */
    private void updateMaskVisibility(int time, boolean loopImage) {
        View child;
        for (MaskEditorGroup item : maskGroups)
        {
            child = item.getChildView();
            POStick posticker = (POStick) item.getTag();
            if (posticker != null)
            {
                if (posticker.type == 1)
                {
                    if (posticker.startTime <= time
                            && (posticker.startTime + posticker.duration >= time))
                    {
                        if (item.getVisibility() != View.VISIBLE)
                        {
                            item.setVisibility(View.VISIBLE);
                        }
                        item.setControlsVisible(false);
                    } else
                    {
                        item.setVisibility(View.GONE);
                    }
                } else if (posticker.type == 2)
                {
                    ThemeTextureView ttv = (ThemeTextureView) child;
                    if (posticker.startTime <= time
                            && (posticker.startTime + posticker.duration >= time))
                    {

                        if (item.getVisibility() != View.VISIBLE)
                        {
                            item.setVisibility(View.VISIBLE);
                            ttv.setIsloop(loopImage);
                            ttv.play();
                        }
                        item.setControlsVisible(false);
                    } else
                    {
                        ttv.releaseFilter();
                        item.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onSeekEnd() {
    }

    /**
     * Dragging stops playback and only previews the time and stickers. The surface seeks once,
     * when the finger is lifted.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.debug("preview_dev", "seekto>" + playPosition);
            previewSurface.seek(playPosition);
            seeking = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made during a drag move playPosition, so setProgress calls from
            // playback do not feed back into it.
            if (seeking)
            {
                playPosition = seekBar.getProgress();
                if (timeLine.getVisibility() == View.VISIBLE)
                {
                    timeLine.commitEditor();
                    timeLine.setCurrentTime(playPosition);
                }
                updateMaskVisibility(playPosition, true);
                updateCurrentTime();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopPreview();
            seeking = true;
        }

    }

    private View.OnClickListener themeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Voice-change themes go to the surface and the voice group and leave currentTheme
            // unchanged. Other themes are applied only when their name differs from the current
            // one. Every tap restarts the preview.
            POThemeSingle filterSingle = (POThemeSingle) v.getTag();
            if (filterSingle != null)
            {
                Analytics.onEventParam(VideoPreviewActivity2.this,
                        "FilterPanel_EachHit", "name", filterSingle.themeName);
                Analytics.onEvent(VideoPreviewActivity2.this, "FilterPanel_HitTotal");
                previewSurface.isCaption = false;
                ((ThemeView) v).markUsed();
                if (filterSingle.isVoiceChange)
                {
                    previewSurface.applyVoiceChange(filterSingle);
                    if (statistics != null)
                    {
                        statistics.bs_special_effect = filterSingle.themeDisplayName;
                    }

                    editLayout.voiceGroup.changeNotifier
                            .notifyObservers(new String[] {
                                filterSingle.themeName
                            });
                } else
                {
                    if (currentTheme != null
                            && StringUtils.equals(currentTheme.themeName, filterSingle.themeName))
                    {
                        // the same theme is already applied
                    } else
                    {
                        applyTheme(filterSingle);
                        if (!filterSingle.isEmpty())
                        {
                            Analytics.onEventLabel(getApplicationContext(),
                                    "preview_theme_click",
                                    filterSingle.themeDisplayName);
                        }
                    }
                }
                schedulePreviewRefresh();
            }
        }
    };

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";

        String SYSTEM_HOME_KEY = "homekey"; // home key

        String SYSTEM_HOME_KEY_LONG = "recentapps"; // long home key

        // Only records which stage the screen was in when the home key was pressed: after the
        // snapshot, during an encode, or in preview, in that order of precedence.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY))
                {
                    // home key
                    if (VideoPreviewActivity2.this != null)
                    {
                        if (foregroundFlag)
                        {
                            Analytics.onEncodeStep(VideoPreviewActivity2.this,
                                    "preview_encode_home");
                            if (snapshotTaken)
                            {
                                Analytics.onEncodeStep(VideoPreviewActivity2.this,
                                        "preview_encode_home_snapshot");
                            } else if (encoding)
                            {
                                Analytics.onEncodeStep(VideoPreviewActivity2.this,
                                        "preview_encode_home_encode");
                            } else
                            {
                                Analytics.onEncodeStep(VideoPreviewActivity2.this,
                                        "preview_encode_home_preview");
                            }
                        }
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG))
                {
                    // long home key

                }
            }
        }
    };

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                // Reuses this activity's own intent and its extras to open the theme text screen
                // as request 107. The extras written here stay on that intent and are read again
                // by goToPublish.
                case R.id.textview_theme:
                    Analytics.onEventParam(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "textview_theme");
                    Intent intent = getIntent();
                    Bundle bundle = getIntent().getExtras();
                    bundle.putSerializable("RECORDER_STATISTICS", statistics);
                    bundle.putSerializable("extra_media_object_po_theme", intentTheme);
                    bundle.putBoolean("isComeVideo", comeFromVideo);
                    intent.putExtras(bundle);
                    intent.setClass(VideoPreviewActivity2.this, VideoPreviewMVActivity.class);
                    startActivityForResult(intent, 107);
                    break;

                case R.id.img_filter:
                    Analytics.onEventParam(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_filter");
                    titleTextView.setText(getString(R.string.filter_effects));
                    editLayout.setEditIndex(0);
                    editLayout.showFilterPanel();

                    // Without a current theme the filter group is refreshed so its default
                    // selection is shown.
                    if (currentTheme == null) {
                        editLayout.refreshFilterGroup();
                    }

                    break;

                case R.id.img_changevoice:
                    Analytics.onEventParam(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_changevoice");
                    titleTextView.setText(getString(R.string.record_preview_changevoice));
                    editLayout.showVoicePanel();
                    editLayout.setVoiceStarGone();
                    editLayout.loadVoiceChangeThemes();
                    break;

                case R.id.img_stick:
                    Analytics.onEventParam(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_stick");
                    titleTextView.setText(getString(R.string.stick));
                    // The sticker listeners and recommended list are passed to the edit layout
                    // before the panel opens and the categories load.
                    editLayout.setMaskSelectedListener(stickClickListener);
                    editLayout.setMaskTypeListener(stickTypeClickListener);
                    editLayout.setRecommendStickList(recommendStickList);
                    editLayout.setEditIndex(2);
                    editLayout.showStickPanel();
                    editLayout.loadStickTypes();
                    break;

                case R.id.img_music:
                    Analytics.onEventParam(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_music");
                    titleTextView.setText(getString(R.string.record_preview_music));
                    currentTab = 1;
                    editLayout.showMusicPanel();
                    break;
            }
        }
    };

    /**
     * Starts a music download only when the track is not already downloaded, and shows a network
     * error when offline.
     */
    public void downloadMusic(POThemeSingle theme) {
        if (NetworkUtils.isNetworkAvailable(this))
        {
            if (!theme.isDownloadedMusic())
            {
                ThemeDownloader.download(VideoPreviewActivity2.this,
                        "music",
                        theme,
                        resourceDir,
                        ThemeDownloader.downloads,
                        this,
                        13);
            }

        } else
        {
            ToastUtils2.showNetworkError();
        }
    }

}
