/*
 * Shows a recorded or imported clip through a native filter parser on a SurfaceView, and turns it
 * into a saved video. Callers first set paths, flags, theme, weather, mute and sticker state
 * through the setters. buildCommand then flattens that state into one string of key=value entries
 * separated by semicolons, using either a full or a simpler layout. initFilter passes a preview
 * command and this view's Surface to UtilityAdapter, and waits for surfaceCreated if the surface
 * does not exist yet; recordMusicUse passes an output command with no surface. Pause, resume, seek
 * and release go straight to UtilityAdapter, and a Handler polls a progress value to call
 * OnCompleteListener once it reads 100.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.service.ConfigService;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.record.config.RecordDefaults;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 录制主题播放
 */
public class ThemeSufaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set from the is_caption intent extra. When it is true and the media object has a non-empty
     * caption_hcrop, both command builders add an inputparam2 entry.
     */
    public boolean isCaption;

    private Context context;

    private SurfaceHolder surfaceHolder;

    private MediaObject mediaObject;

    private POThemeSingle theme;

    /**
     * Written as filter=name only by the full builder, and only when non-empty. The simple builder
     * never reads it.
     */
    public String filterName;

    /**
     * Quoted into outputv= in output commands only; preview commands never carry it.
     */
    private String outputPath;

    /**
     * When non-empty, output commands add outputi=count:path, with the count taken from
     * getScreenshotCount.
     */
    private String screenshotOutputPath;

    private String inputPath;

    /**
     * The simple builder sends this as filterpath=, unless a music-voice filter takes its place.
     * The full builder sends commonFilterPath there instead.
     */
    private String mvPath;

    /**
     * Sent as sourcemusic=-i path, but only when it is non-empty and themeMute is false.
     */
    private String musicPath;

    private String musicName;
    private String musicVoicePath;

    private String encodeFilterPath;

    private String commonFilterPath;
    /**
     * Replaces mvPath in the simple builder's filterpath= when musicVoice is on and this value is
     * non-empty.
     */
    private String musicVoiceFilter;

    /**
     * Sent as a quoted filter=-i entry only when FileUtils.fileExists accepts it. reset sets it
     * back to an empty string.
     */
    private String filterPath;

    private String watermarkPath;

    /**
     * Written as blendmode= only right after a watermark entry, so it only takes effect when the
     * watermark file check passes.
     */
    private String watermarkBlendMode;

    /**
     * Sent as commonpath=, and also used as the folder for logo.png and logo_theater.png.
     */
    private String commonSourcePath;

    /**
     * Returned by isPlaying. It is set true on surface creation, initFilter and resume, and false
     * on pause, releaseFilter and surface destruction.
     */
    private boolean previewing;

    private boolean xkxVideo;

    private String nickName;

    /**
     * Seconds since the epoch, taken once in initView, so every command this view builds carries
     * the same randomfactor value.
     */
    private long randomFactor;

    private OnCompleteListener onCompleteListener;

    /**
     * In output commands this adds the logo.png overlay and leaves out showend=1. In both modes it
     * also appends nologo=1.
     */
    public boolean tvLogo;

    /**
     * Sticker groups. Only the full builder reads them, and only when it builds an output command.
     */
    private java.util.List<MaskEditorGroup> maskList;

    public String getMusicVoicePath() {
        return musicVoicePath;
    }

    public void setMusicVoicePath(String musicVoicePath) {
        this.musicVoicePath = musicVoicePath;
    }

    public void setCommonFilterPath(String commonFilterPath) {
        this.commonFilterPath = commonFilterPath;
    }

    public String getMusicVoiceFilter() {
        return musicVoiceFilter;
    }

    public void setMusicVoiceFilter(String musicVoiceFilter) {
        this.musicVoiceFilter = musicVoiceFilter;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setXkxVideo(boolean xkxVideo) {
        this.xkxVideo = xkxVideo;
    }

    public boolean isXkxVideo() {
        return xkxVideo;
    }

    public String getFfmpegLogFile() {
        return ffmpegLogFile;
    }

    public void setFfmpegLogFile(String ffmpegLogFile) {
        this.ffmpegLogFile = ffmpegLogFile;
    }

    /** 构造器 */
    public ThemeSufaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView registers the surface callback and seeds randomFactor, so both constructors
        // must call it.
        initView();
    }

    /** 构造器 */
    public ThemeSufaceView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Empties the filter and watermark paths, turns off themeMute and drops the weather, so the
     * next command has no weather keys and no theme muting. Music, original-track mute, stickers
     * and the other fields keep their values.
     */
    public void reset() {
        filterPath = "";
        watermarkPath = "";
        watermarkBlendMode = "";
        themeMute = false;
        weather = null;
    }

    /** 消息 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A reading of exactly 100 counts as the end of saving. Any other value
                    // cancels the pending messages and restarts polling at once.
                    if (UtilityAdapter.FilterParserInfo(4) == 100) {// 保存结束
                        if (onCompleteListener != null) {
                            onCompleteListener.onComplete();
                        }
                    } else {
                        // Clearing both message kinds first keeps only one poll chain alive.
                        removeHandlerMessages();
                        handler.sendEmptyMessage(1);
                    }

                    break;
                case 1:
                    int progress = UtilityAdapter.FilterParserInfo(4);

                    // Until progress reads above zero, polling repeats every 500 ms.
                    if (progress > 0) {
                        int totalDuration = UtilityAdapter.FilterParserInfo(5);
                        handler.removeMessages(0);
                        // The delay is the estimated remaining time. With totalDuration 15000 and
                        // progress 40 it is 15000 - (int)(0.4 * 15000) = 9000 ms. Any earlier
                        // message 0 is removed first, so only the latest estimate fires.
                        handler.sendMessageDelayed(handler.obtainMessage(0, progress == 100 ? 0 : 0, totalDuration), (totalDuration - (int) (progress / 100F * totalDuration)));
                    } else {
                        sendEmptyMessageDelayed(1, 500);
                    }

                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * themeMute and orgiMute together choose the mute= value. With musicVoice on, themeMute alone
     * adds no mute entry.
     */
    private boolean themeMute;

    private boolean orgiMute;

    /** 天气 */
    private POThemeWeather weather;

    /**
     * A null weather removes every weather key from the next command built.
     */
    public void setWeather(POThemeWeather weather) {
        this.weather = weather;
    }

    public void setThemeMute(boolean mute) {
        themeMute = mute;
    }

    public void setOrgiMute(boolean mute) {
        orgiMute = mute;
    }

    private String ffmpegLogFile;

    private void initView() {
        // Registering the callback is what lets surfaceCreated run an initFilter call that had to
        // wait.
        getHolder().addCallback(this);

        // The surface buffer is fixed at 480x480 whatever the view's layout size. The resize
        // branch in the builders skips video that is 480x480 with rotation 0.
        getHolder().setFixedSize(480, 480);
        randomFactor = System.currentTimeMillis() / 1000;// 随机因子
    }

    /**
     * onComplete is called from the progress handler once the polled value reaches 100.
     */
    public void setOnComplateListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        public void onComplete();
    }

    private boolean importImage;

    private boolean importVideo;

    private int recordMode;

    /**
     * A null intent changes nothing. With a recordMode extra of 2, a rotation matrix is chosen by
     * camera id 0 or 1; any other camera id, or any other mode, leaves rotationFilter as it was.
     */
    public void setIntent(Intent intent) {
        if (intent != null) {
            importImage = intent.getBooleanExtra("extra_media_import_image", false);

            if (importImage) {
            }

            importVideo = intent.getBooleanExtra("extra_media_import_video", false);
            isCaption = intent.getBooleanExtra("is_caption", false);
            recordMode = intent.getIntExtra("recordMode", -1);

            if (recordMode == 2) {
                int cameraId = intent.getIntExtra("cameraId", 0);

                if (cameraId == 0) {
                    // Each rotation string carries its own trailing '; ' because the builders
                    // append it as is, with no separator.
                    rotationFilter = "mainmat= * mat2(0.0, 0.75, -1.0, 0.0) + vec2(0.0, 1.0); ";
                } else if (cameraId == 1) {
                    rotationFilter = "mainmat= * mat2(0.0, -0.75, -1.0, 0.0) + vec2(1.0, 1.0); ";
                }
            } else if (importVideo) {
            }
        }
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setTheme(POThemeSingle theme) {
        this.theme = theme;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setScreenshotOutputPath(String screenshotOutputPath) {
        this.screenshotOutputPath = screenshotOutputPath;
    }

    public String getScreenshotOutputPath() {
        return screenshotOutputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setMVPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public void setWatermarkPath(String watermarkPath, String watermarkBlendMode) {
        this.watermarkPath = watermarkPath;
        this.watermarkBlendMode = watermarkBlendMode;
    }

    public void setCommomSourcePath(String commomSourcePath) {
        commonSourcePath = commomSourcePath;
    }

    private boolean surfaceReady;

    public void setOnResume(boolean isResume) {
        this.onResume = isResume;
    }

    private boolean onResume;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // initFilter needs both surfaceReady and surfaceHolder, so both are set before the call
        // below.
        this.surfaceReady = true;
        previewing = true;
        this.surfaceHolder = holder;

        // Runs an initFilter call that was requested before the surface existed.
        if (initPending) {
            initFilter();
        }

        Logger.debug("[ThemeSurfaceView]surfaceCreated...");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        this.surfaceHolder = holder;

        Logger.debug("[ThemeSurfaceView]mSurfaceHolder..." + this.surfaceHolder);
        Logger.debug("[ThemeSurfaceView]surfaceChanged...");
        Logger.debug("[ThemeSurfaceView]isOnResume... " + onResume);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // From here on, pause and resume do nothing, and initFilter waits again until the next
        // surfaceCreated.
        this.surfaceReady = false;
        previewing = false;
        surfaceHolder = null;
        Logger.debug("[ThemeSurfaceView]surfaceDestroyed...");
    }

    private boolean initPending;

    private boolean paused;

    /**
     * Starts the native parser on the output command with a null surface, so it works toward
     * outputPath rather than drawing on screen. It always returns true.
     */
    public boolean recordMusicUse() {
        UtilityAdapter.FilterParserInit(buildCommand(true), null);

        if (!StringUtils.isNotEmpty(musicName)) {
            StatisticsUtil.onEvent(getContext(), "MusicPanel_TotalUse");
            StatisticsUtil.onEvent(getContext(), "MusicPanel_EachUse", "name", musicName);
        }
        return true;
    }

    /**
     * If the surface is not ready, only initPending is set and surfaceCreated repeats the call.
     * Otherwise it frees any earlier parser session, creates the temp directory if missing (mkdir
     * makes only the last level), and binds the preview command to this view's Surface.
     */
    public void initFilter() {
        if (this.surfaceReady && this.surfaceHolder != null) {
            Logger.debug("[ThemeSurfaceView]initFilter...");
            previewing = true;
            paused = false;
            initPending = false;

            // Freeing first means a repeated initFilter call rebuilds the preview from the current
            // field values.
            UtilityAdapter.FilterParserFree();

            File file = VideoApplication.getTempDirectory();
            if (!file.exists()) {
                file.mkdir();
            }
            UtilityAdapter.FilterParserInit(buildCommand(false), this.surfaceHolder.getSurface());
        } else {
            initPending = true;
        }
    }

    /**
     * Does nothing while the surface is missing, and then leaves both flags untouched.
     */
    public void resumePreview() {
        if (this.surfaceReady) {
            previewing = true;
            paused = false;
            UtilityAdapter.FilterParserPause(false);
        }
    }

    public void pausePreview() {
        if (this.surfaceReady) {
            previewing = false;
            paused = true;
            UtilityAdapter.FilterParserPause(true);
        }
    }

    public boolean isPlaying() {
        return previewing;
    }

    /**
     * Pauses and then cancels both progress messages, so no poll that was already scheduled can
     * reach onComplete.
     */
    public void stopPlayback() {
        pausePreview();
        removeHandlerMessages();
    }

    private void removeHandlerMessages() {
        // Used by stopPlayback, and by message 0 before it restarts the poll.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }

        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    public void seekTo(int time) {
        UtilityAdapter.FilterParserSeek(time);
    }

    /**
     * Releases the Surface of the current holder. Does nothing after surfaceDestroyed has set the
     * holder to null.
     */
    public void releaseSurface() {
        if (surfaceHolder != null) {
            surfaceHolder.getSurface().release();
        }
    }

    /**
     * Frees the parser but leaves the surface alone; a later initFilter starts a fresh session.
     */
    public void releaseFilter() {
        paused = false;
        previewing = false;

        Logger.info("simon", "preview release");
        UtilityAdapter.FilterParserFree();
    }

    private String voiceChangeFilter;

    private boolean voiceChange;

    public boolean getIsVoiceChange() {
        return voiceChange;
    }

    /**
     * Matches the theme's display name against localized string resources. The empty theme turns
     * voice change off, four names each pick a soundtouch setting, and any other name leaves
     * voiceChange and voiceChangeFilter as they were. theme and mediaObject must be non-null,
     * because the display name is always stored on the media object.
     */
    public void applyVoiceChange(POThemeSingle theme) {
        if (theme.themeDisplayName.equals(context.getString(R.string.empty_theme_displayname))) {
            voiceChange = false;
        } else if (theme.themeDisplayName.equals(context.getString(R.string.voicechange_goddess))) {
            // 御姐
            voiceChange = true;
            // Among the four presets only the fourth number changes: 3.0, 6.0, -5.0 and -9.0.
            voiceChangeFilter = "soundtouch=1.0 1.0 1.0 3.0 1";
        } else if (theme.themeDisplayName.equals(context.getString(R.string.voicechange_loli))) {
            // 萝莉
            voiceChange = true;
            voiceChangeFilter = "soundtouch=1.0 1.0 1.0 6.0 1";
        } else if (theme.themeDisplayName.equals(context.getString(R.string.voicechange_men))) {
            // 大叔
            voiceChange = true;
            voiceChangeFilter = "soundtouch=1.0 1.0 1.0 -5.0 1";
        } else if (theme.themeDisplayName.equals(context.getString(R.string.voicechange_monster))) {
            // 怪兽
            voiceChange = true;
            voiceChangeFilter = "soundtouch=1.0 1.0 1.0 -9.0 1";
        }
        mediaObject.setVoiceChangeId(theme.themeDisplayName);
    }

    /**
     * Raw command fragment, set only by setIntent in recordMode 2. While it is null or empty, the
     * builders leave it out.
     */
    private String rotationFilter;

    public boolean isMusicVoice() {
        return musicVoice;
    }

    public void setMusicVoice(boolean musicVoice) {
        this.musicVoice = musicVoice;
    }

    /**
     * Turns on the theater logo entries in the full builder and the musicVoiceFilter path in the
     * simple one. It also changes the mute rule and is passed negated to getMediaCodec.
     */
    private boolean musicVoice;

    public void setMaskList(List<MaskEditorGroup> maskList) {
        this.maskList = maskList;
    }

    /** 是否使用另外一种更简洁的合成命令 */
    public boolean useAltCommand;

    /**
     * The same call serves preview (isOutput false) and saving (true); only the choice of builder
     * differs.
     */
    private String buildCommand(boolean isOutput) {
        return useAltCommand ? buildSimpleCommand(isOutput) : buildFullCommand(isOutput);
    }

    /**
     * 构建命令
     * 
     * @param isOutput 是否输出到文件
     */
    private String buildFullCommand(boolean isOutput) {
        // Entries are appended as key=value and a semicolon, in a fixed order. Device and media
        // settings come only when mediaObject is set, and randomfactor always. Output target,
        // stickers and tv logo come only when isOutput is true. Voice change, theater logo and
        // mediacodec follow in both modes.
        StringBuilder builder = new StringBuilder();

        if (mediaObject != null) {
            // The device value is brand:model:board:version, taken from ScreenUtils.
            builder.append("device=");
            builder.append(ScreenUtils.getDeviceBrand() + ":");
            builder.append(ScreenUtils.getDeviceModel() + ":");
            builder.append(ScreenUtils.getDeviceBoard() + ":");
            builder.append(ScreenUtils.getDeviceVersion());
            builder.append("; ");

            builder.append("filterpath=");
            builder.append(commonFilterPath);
            builder.append("; ");

            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int screenHeight = ScreenUtils.getScreenHeight(getContext());

            builder.append("commonpath=");
            builder.append(commonSourcePath);
            builder.append("; ");

            // Marker for preview only; output commands carry no stickermode entry.
            if (!isOutput) {
                builder.append("stickermode=preview; ");
            }

            if (StringUtils.isNotEmpty(filterName)) {
                builder.append("filter=");
                builder.append(filterName);
                builder.append("; ");
            }

            // themeMute drops the music input completely, on top of the mute= value added further
            // down.
            if (!themeMute && StringUtils.isNotEmpty(musicPath)) {
                builder.append("sourcemusic=-i ");
                builder.append(musicPath);
                builder.append("; ");
            }

            if (StringUtils.isNotEmpty(ffmpegLogFile)) {
                builder.append("debuglog=");
                builder.append(ffmpegLogFile);
                builder.append("; ");
            }

            // The watermark and its blend mode are sent only when FileUtils.fileExists reports the
            // watermark file.
            if (FileUtils.fileExists(watermarkPath)) {
                builder.append("watermark=-i \"");
                builder.append(watermarkPath);
                builder.append("\"; ");

                if (StringUtils.isNotEmpty(watermarkBlendMode)) {
                    builder.append("blendmode=");
                    builder.append(watermarkBlendMode);
                    builder.append("; ");
                }
            }

            if (FileUtils.fileExists(filterPath)) {
                builder.append("filter=-i \"");
                builder.append(filterPath);
                builder.append("\"; ");
            }

            // The duration in ms becomes seconds with two decimals, so 15320 ms is written as
            // length=15.32. String.format uses Locale.US, so the decimal separator is always a
            // dot.
            builder.append(String.format(Locale.US, "length=%.2f; ", Float.valueOf(mediaObject.getDuration() / 1000.0F)));
            // The full builder always writes inputva, even when importImage is set. Only the
            // simple builder replaces it with getImageSettingStr.
            builder.append("inputva=");
            builder.append(inputPath);
            builder.append("; ");

            Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight " + mediaObject.videoWidth + "," + mediaObject.videoHeight);
            // for resize video
            if (importVideo && !(mediaObject.videoWidth == 480 && mediaObject.videoHeight == 480 && mediaObject.mVideoRotation == 0)) {
                String inputparam0 = "scale";
                // Portrait or square case: the vertical crop offset as a fraction of the extra
                // screen height. For example, cropY 150 on a 1080x1920 screen gives 150 / 840 =
                // 0.17857143.
                String inputparam1 = (float) mediaObject.cropY * 1.0f / (screenHeight - screenWidth) + "";
                // Landscape case: replaces the value with the horizontal offset measured against
                // the scaled width. A 1920-wide video at scale 1.0 with cropX 420 on a 1080-wide
                // screen gives 420 / (1920 - 1080) = 0.5.
                if (mediaObject.videoWidth > mediaObject.videoHeight) {
                    int afterWidth = (int) (mediaObject.videoWidth * mediaObject.scale);
                    inputparam1 = (float) mediaObject.cropX * 1.0f / (afterWidth - screenWidth) + "";
                }

                // The mode is scale when the media object is set to fit-center, and crop
                // otherwise.
                if (!mediaObject.mIsFitCenter) {
                    inputparam0 = "crop";
                }
                if (!mediaObject.mIsWhiteBackground) {
                }

                builder.append("inputparam=");
                builder.append(inputparam0);
                builder.append(" ");
                builder.append(inputparam1);
                builder.append(" ");
                // A negative rotation is sent as 0. The entry then ends with the fill background
                // path, or with nothing when that path is empty.
                builder.append((mediaObject.mVideoRotation < 0 ? 0 : mediaObject.mVideoRotation) + " ");
                builder.append(StringUtils.isNotEmpty(mediaObject.mFillingBackgroundPath) ? mediaObject.mFillingBackgroundPath : "");
                builder.append(";");
            }
            // for caption
            if (isCaption && mediaObject.caption_hcrop != null && !mediaObject.caption_hcrop.equals("")) {
                builder.append("inputparam2=");
                builder.append(mediaObject.caption_hcrop);
                builder.append(" ");
                builder.append(mediaObject.caption_off);
                builder.append(" ");
                builder.append(mediaObject.caption_sf);
                builder.append(" ");
                builder.append(mediaObject.caption_ef);
                builder.append(" ");
                // 字幕颜色
                builder.append(mediaObject.caption_color);
                builder.append(";");
            }

            // Each weather field is written only when non-empty, so a partly filled weather object
            // adds only its filled keys.
            if (weather != null) {
                if (StringUtils.isNotEmpty(weather.cityNamePinyin)) {
                    builder.append("city=");
                    builder.append(weather.cityNamePinyin);
                    builder.append("; ");
                }

                if (StringUtils.isNotEmpty(weather.cityName)) {
                    builder.append("citychinese=");
                    builder.append(weather.cityName);
                    builder.append("; ");
                }

                if (StringUtils.isNotEmpty(weather.weatherType)) {
                    builder.append("weather=");
                    builder.append(weather.weatherType);
                    builder.append("; ");
                }

                if (StringUtils.isNotEmpty(weather.weatherTemperature)) {
                    builder.append("temperature=");
                    builder.append(weather.weatherTemperature);
                    builder.append("; ");
                }

            }
            Logger.info("settings " + builder);
            // mute
            if (themeMute && orgiMute) {
                builder.append("mute=3; ");
            } else {
                if (isMusicVoice()) {
                    if (orgiMute) {
                        builder.append("mute=1; ");
                    }
                } else {
                    if (themeMute) {
                        builder.append("mute=2; ");
                    } else if (orgiMute) {
                        builder.append("mute=1; ");
                    }
                }
            }

            // author and fontpath are always written whenever mediaObject is set.
            builder.append("author=" + VideoApplication.formatNickName(getNickName()) + ";");
            builder.append("fontpath=" + FileUtils.getFontPath() + ";");

            if (StringUtils.isNotEmpty(rotationFilter)) {
                builder.append(rotationFilter);
            }

            // Segment stamps need at least two parts and cover at most the second and third. With
            // durations 3000, 2000, 4000 and 1000 ms this writes seg1ts=3.00 5.00 and seg2ts=5.00
            // 9.00, and the loop stops at i = 3.
            if (mediaObject.mediaList != null) {
                int schedule = 0;
                MediaObject.MediaPart mediaPart = null;
                int count = mediaObject.mediaList.size();
                if (count > 1) {
                    schedule = mediaObject.mediaList.get(0).duration;
                    for (int i = 1; i < count; i++) {
                        if (i < 3) {
                            mediaPart = mediaObject.mediaList.get(i);
                            // A null part writes nothing and does not move schedule forward, so
                            // the next stamp starts where the last one ended.
                            if (mediaPart != null) {
                                builder.append("seg");
                                builder.append(i);
                                builder.append("ts=");
                                builder.append(String.format(Locale.US, "%.2f", Float.valueOf(schedule / 1000.0F)));
                                builder.append(" ");
                                schedule += mediaPart.duration;
                                builder.append(String.format(Locale.US, "%.2f", Float.valueOf(schedule / 1000.0F)));
                                builder.append("; ");
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            builder.append("bitrate=");
            builder.append(RecordDefaults.getBitrate());
            builder.append("; ");
        }

        // Written even when there is no media object, so the command string is never empty.
        builder.append("randomfactor=");
        builder.append(randomFactor);
        builder.append("; ");

        if (isOutput) {
            // xkx videos get a cuttime entry, and only in output mode.
            if (isXkxVideo()) {
                builder.append("cuttime = -2; ");
            }

            // 贴纸
            if (this.maskList != null && this.maskList.size() > 0) {
                // Each sticker becomes inputimgN=x:y:scale:angle:start:duration:-i
                // folder/sticker.png or .mkv -extraidx 1, where N is the group's index in
                // maskList.
                MaskEditorGroup maskGroup = null;
                POStick obj = null;
                for (int index = 0; index < maskList.size(); index++) {
                    maskGroup = maskList.get(index);
                    obj = (POStick) maskGroup.getTag();
                    if (maskGroup != null && obj != null) {
                        // Called before getX, getY, getScale and getAngle are read, so any
                        // position work it does is in place for those reads.
                        maskGroup.updatePosition();
                        builder.append("inputimg");
                        builder.append(index);
                        builder.append("=");
                        builder.append(maskGroup.getX());
                        builder.append(":");
                        builder.append(maskGroup.getY());
                        builder.append(":");
                        builder.append(maskGroup.getScale());
                        builder.append(":");
                        builder.append(maskGroup.getAngle());
                        builder.append(":");
                        // Milliseconds become seconds with one truncated decimal: 2350 gives 2 +
                        // "." + 3 = 2.3, and 1050 gives 1.0.
                        builder.append(obj.startTime / 1000 + "." + (obj.startTime % 1000) / 100); // 贴纸出现的时间
                        builder.append(":");
                        builder.append(obj.duration / 1000 + "." + (obj.duration % 1000) / 100);// 贴纸出现的持续时间
                        builder.append(":-i ");
                        builder.append(obj.folder_path);// 贴纸内容
                        builder.append("/sticker.");
                        // type 1 picks the png file; any other type picks mkv.
                        builder.append(obj.type == 1 ? "png" : "mkv");
                        builder.append(" -extraidx 1");
                        // Silent stickers add -an to their input options.
                        if (obj.isSilence) {// 是否静音
                            builder.append(" -an");
                        }
                        builder.append(";");
                    }
                }

                // The count written is maskList.size(), placed after all the sticker entries.
                builder.append("inputimgcount=");
                builder.append(maskList.size());
                builder.append(";");
            }

            builder.append("outputv=\"");
            builder.append(outputPath);
            builder.append("\"; ");

            // 显示logo标志
            if (tvLogo) {
                // tvlogo2 uses logo.png from commonSourcePath, and the tvLogo check below then
                // leaves out showend=1.
                builder.append("tvlogo2=preview;");
                builder.append("inputi0=" + commonSourcePath + "/logo.png;");
            }

            if (!importImage && !importVideo) {
            }

            if (StringUtils.isNotEmpty(screenshotOutputPath)) {
                builder.append("outputi=");
                builder.append(getScreenshotCount());
                builder.append(":");
                builder.append(screenshotOutputPath);
                builder.append("; ");
            }

            if (!tvLogo) {
                builder.append("showend=1;");
            }
        }

        // voiceChangeFilter is appended as is, in preview and output alike.
        if (voiceChange) {
            builder.append(voiceChangeFilter);
            builder.append("; ");
        }
        // Theater logo entries are added in preview as well as output, with fixed size, scale,
        // angle and position values.
        if (isMusicVoice()) {
            builder.append(" nologo=1; ");
            // 影院放映室专有logo 逻辑
            builder.append("tvlogo2=preview;");
            builder.append("inputi0=" + commonSourcePath + "/logo_theater.png;");
            builder.append("newlogwidth=159;newlogoheight=31;newlogoscale=0.3;newlogoangle=0.0;newlogopos=0;newlogohflip=false;");
        }

        if (tvLogo) {
            builder.append(" nologo=1; ");
        }

        builder.append("mediacodec=");
        // The flag passed is the inverse of musicVoice.
        builder.append(ConfigService.getInstance(context).getMediaCodec(!isMusicVoice()));
        builder.append(";");

        Logger.info("simon", builder.toString() + ">>>");
        return builder.toString();
    }

    /**
     * Keeps the full builder's order, with these differences. filterpath comes from
     * musicVoiceFilter or mvPath. There is no stickermode or filterName entry. Imported images
     * send getImageSettingStr instead of inputva. Output mode adds no stickers, tv logo or theater
     * logo.
     */
    private String buildSimpleCommand(boolean isOutput) {
        StringBuilder builder = new StringBuilder();

        if (mediaObject != null) {
            builder.append("device=");
            builder.append(ScreenUtils.getDeviceBrand() + ":");
            builder.append(ScreenUtils.getDeviceModel() + ":");
            builder.append(ScreenUtils.getDeviceBoard() + ":");
            builder.append(ScreenUtils.getDeviceVersion());
            builder.append("; ");

            builder.append("filterpath=");
            // The music-voice filter is used only when musicVoice is on and the filter is
            // non-empty; otherwise mvPath is sent.
            if (isMusicVoice() && StringUtils.isNotEmpty(this.getMusicVoiceFilter())){
                builder.append(this.getMusicVoiceFilter());
            }else{
                builder.append(mvPath);
            }
            builder.append("; ");

            builder.append("commonpath=");
            builder.append(commonSourcePath);
            builder.append("; ");

            if (!themeMute && StringUtils.isNotEmpty(musicPath) && StringUtils.isNotEmpty(musicPath)) {
                builder.append("sourcemusic=-i ");
                builder.append(musicPath);
                builder.append("; ");
            }

            if (StringUtils.isNotEmpty(ffmpegLogFile)) {
                builder.append("debuglog=");
                builder.append(ffmpegLogFile);
                builder.append("; ");
            }

            if (FileUtils.fileExists(watermarkPath)) {
                builder.append("watermark=-i \"");
                builder.append(watermarkPath);
                builder.append("\"; ");

                if (StringUtils.isNotEmpty(watermarkBlendMode)) {
                    builder.append("blendmode=");
                    builder.append(watermarkBlendMode);
                    builder.append("; ");
                }
            }

            if (FileUtils.fileExists(filterPath)) {
                builder.append("filter=-i \"");
                builder.append(filterPath);
                builder.append("\"; ");
            }

            builder.append(String.format(Locale.US, "length=%.2f; ", Float.valueOf(mediaObject.getDuration() / 1000.0F)));

            // Imported images describe their input through getImageSettingStr, appended as is with
            // no separator added here.
            if (importImage) {
                builder.append(mediaObject.getImageSettingStr());
            } else {
                builder.append("inputva=");
                builder.append(inputPath);
                builder.append("; ");
            }

            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int screenHeight = ScreenUtils.getScreenHeight(getContext());

            Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight " + mediaObject.videoWidth + "," + mediaObject.videoHeight);
            // for resize video
            if (importVideo && !(mediaObject.videoWidth == 480 && mediaObject.videoHeight == 480 && mediaObject.mVideoRotation == 0)) {
                String inputparam0 = "scale";
                String inputparam1 = (float) mediaObject.cropY * 1.0f / (screenHeight - screenWidth) + "";
                if (mediaObject.videoWidth > mediaObject.videoHeight) {
                    int afterWidth = (int) (mediaObject.videoWidth * mediaObject.scale);
                    inputparam1 = (float) mediaObject.cropX * 1.0f / (afterWidth - screenWidth) + "";
                }

                if (!mediaObject.mIsFitCenter) {
                    inputparam0 = "crop";
                }
                if (!mediaObject.mIsWhiteBackground) {
                }

                builder.append("inputparam=");
                builder.append(inputparam0);
                builder.append(" ");
                builder.append(inputparam1);
                builder.append(" ");
                builder.append((mediaObject.mVideoRotation < 0 ? 0 : mediaObject.mVideoRotation) + " ");
                // Unlike the full builder, this appends the fill background path without an
                // emptiness check.
                builder.append(mediaObject.mFillingBackgroundPath);
                builder.append(";");
            }
            // for caption
            if (isCaption && mediaObject.caption_hcrop != null && !mediaObject.caption_hcrop.equals("")) {
                builder.append("inputparam2=");
                builder.append(mediaObject.caption_hcrop);
                builder.append(" ");
                builder.append(mediaObject.caption_off);
                builder.append(" ");
                builder.append(mediaObject.caption_sf);
                builder.append(" ");
                builder.append(mediaObject.caption_ef);
                builder.append(" ");
                // 字幕颜色
                builder.append(mediaObject.caption_color);
                builder.append(";");
            }

            if (weather != null) {
                if (StringUtils.isNotEmpty(weather.cityNamePinyin)) {
                    builder.append("city=");
                    builder.append(weather.cityNamePinyin);
                    builder.append("; ");
                }

                if (StringUtils.isNotEmpty(weather.cityName)) {
                    builder.append("citychinese=");
                    builder.append(weather.cityName);
                    builder.append("; ");
                }

                if (StringUtils.isNotEmpty(weather.weatherType)) {
                    builder.append("weather=");
                    builder.append(weather.weatherType);
                    builder.append("; ");
                }

                if (StringUtils.isNotEmpty(weather.weatherTemperature)) {
                    builder.append("temperature=");
                    builder.append(weather.weatherTemperature);
                    builder.append("; ");
                }

            }
            Logger.info("settings " + builder);
            // mute
            if (themeMute && orgiMute) {
                builder.append("mute=3; ");
            } else {
                if (isMusicVoice()) {
                    if (orgiMute) {
                        builder.append("mute=1; ");
                    }
                } else {
                    if (themeMute) {
                        builder.append("mute=2; ");
                    } else if (orgiMute) {
                        builder.append("mute=1; ");
                    }
                }
            }

            builder.append("author=" + VideoApplication.formatNickName(getNickName()) + ";");
            builder.append("fontpath=" + FileUtils.getFontPath() + ";");

            if (StringUtils.isNotEmpty(rotationFilter)) {
                builder.append(rotationFilter);
            }

            if (mediaObject.mediaList != null) {
                int schedule = 0;
                MediaObject.MediaPart mediaPart = null;
                int count = mediaObject.mediaList.size();
                if (count > 1) {
                    schedule = mediaObject.mediaList.get(0).duration;
                    for (int i = 1; i < count; i++) {
                        if (i < 3) {
                            mediaPart = mediaObject.mediaList.get(i);
                            if (mediaPart != null) {
                                builder.append("seg");
                                builder.append(i);
                                builder.append("ts=");
                                builder.append(String.format(Locale.US, "%.2f", Float.valueOf(schedule / 1000.0F)));
                                builder.append(" ");
                                schedule += mediaPart.duration;
                                builder.append(String.format(Locale.US, "%.2f", Float.valueOf(schedule / 1000.0F)));
                                builder.append("; ");
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            builder.append("bitrate=");
            builder.append(RecordDefaults.getBitrate());
            builder.append("; ");
        }

        builder.append("randomfactor=");
        builder.append(randomFactor);
        builder.append("; ");

        if (isOutput) {
            if (isXkxVideo()) {
                builder.append("cuttime = -2; ");
            }

            // The output path is quoted; screenshots and showend follow under the same conditions
            // as in the full builder.
            builder.append("outputv=\"");
            builder.append(outputPath);
            builder.append("\"; ");

            if (StringUtils.isNotEmpty(screenshotOutputPath)) {
                builder.append("outputi=");
                builder.append(getScreenshotCount());
                builder.append(":");
                builder.append(screenshotOutputPath);
                builder.append("; ");
            }

            if (!tvLogo) {
                builder.append("showend=1;");
            }
        }

        // Voice change and mediacodec close the command in both modes, as in the full builder.
        if (voiceChange) {
            builder.append(voiceChangeFilter);
            builder.append("; ");
        }

        builder.append("mediacodec=");
        builder.append(ConfigService.getInstance(context).getMediaCodec(!isMusicVoice()));
        builder.append(";");

        Logger.info("simon", builder.toString() + ">>>");
        return builder.toString();
    }

    /**
     * Counts how many 50 dp cells fit across the screen after a 14 dp margin on each side, using
     * integer division. On a 1080 px screen where 50 dp is 150 px and 14 dp is 42 px, this gives
     * (1080 - 84) / 150 = 6.
     */
    private int getScreenshotCount() {
        int singleWidth = DensityUtils.dipToPx(context, 50.0F);
        int selectorWrapMargin = DensityUtils.dipToPx(context, 14.0F);
        return (ScreenUtils.getScreenWidth(context) - selectorWrapMargin * 2) / singleWidth;
    }

    public void setEncodeFilterPath(String encodeFilterPath) {
        this.encodeFilterPath = encodeFilterPath;
    }
}
