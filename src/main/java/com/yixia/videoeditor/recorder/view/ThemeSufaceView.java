/*
 * Turns recording settings, given through setters and an Intent, into one command string of
 * "key=value;" entries and passes it to the native filter parser through UtilityAdapter. For
 * preview the parser is bound to this view's surface; for export it gets a null surface. Preview
 * start follows the surface lifecycle: initFilter runs at once only after surfaceCreated, and
 * otherwise it sets pendingInit so that surfaceCreated finishes the job. useAltBuilder chooses
 * between two builders that emit mostly the same keys but differ in input, filter path and sticker
 * handling. A Handler polls parser info to fire OnCompleteListener, while pause, resume, seek and
 * release2 forward straight to the parser.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.config.EncoderConfig;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ThemeSufaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private MediaObject mediaObject;
	private POThemeSingle theme;
	private OnCompleteListener onCompleteListener;
	/** 是否在播放 */
	private boolean running;
	
	private boolean paused;
	/** 滤镜名称 */
	public String filterName;
	/** 输入的视频 */
	private String inputPath;
	/** 音乐输入文件 */
	private String musicPath;
	/** 输出文件 */
	private String outputPath;
	/** 图片输出文件 */
	private String screenshotOutputPath;
	private String mvPath;
	private String commonFilterPath;
	private String musicName;
	/** 滤镜文件 */
	private String filterPath;
	/** 水印文件 */
	private String watermarkPath;
	/** 水印模式 */
	private String watermarkBlendMode;
	private String commomSourcePath;
	private boolean xkxVideo;
	private POThemeWeather weather;
	/**
	 * Whole seconds since the epoch, taken once in initSurface and written unchanged into every
	 * command, so the preview and the export from one view share it.
	 */
	private long randomFactor;
	private boolean importImage;
	private boolean importVideo;
	public boolean isCaption;
	private boolean themeMute;
	private boolean orgiMute;
	/**
	 * Stays -1 when the Intent lacks the extra; 2 is the only value for which setIntent picks a
	 * rotateFilter.
	 */
	private int recordMode;
	/**
	 * Appended verbatim after the mute entry; the strings set in setIntent already end with "; ".
	 */
	private String rotateFilter;
	private boolean voiceChange;
	private boolean musicVoice;

	private String ffmpegLogFile;
	/**音乐配音保存路径*/
	private String musicVoicePath;
	/**用户呢称*/
	private String nickName;
	//音乐配音滤镜
	private String musicVoiceFilter;
	private String encodeFilterPath;

	private List<MaskEditorGroup> maskList;
	/** 变音参数 */
	private String voiceChangeParams;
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
		this.xkxVideo=xkxVideo;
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

	public ThemeSufaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSurface();
	}

	public ThemeSufaceView(Context context) {
		super(context);
		this.context = context;
		initSurface();
	}

	/**
	 * Clears only the filter file, the watermark, theme mute and weather; music, paths, mask list
	 * and voice settings keep their values for the next build.
	 */
	public void resetParams(){
		filterPath = "";
		watermarkPath = "";
		watermarkBlendMode = "";
		themeMute = false;
		weather = null;
	}
	
	public void setWeather(POThemeWeather weather) {
		this.weather = weather;
	}

	public void setThemeMute(boolean themeMute) {
		this.themeMute = themeMute;
	}
	public void setOrgiMute(boolean orgiMute) {
		this.orgiMute = orgiMute;
	}
	/**
	 * The surface buffer is fixed at 480x480 whatever the layout size, which matches the 480x480
	 * check on imported video in the builders.
	 */
	private void initSurface() {
		getHolder().addCallback(this);
		getHolder().setFixedSize(480, 480);
		randomFactor = System.currentTimeMillis() / 1000;
	}
	public void setOnComplateListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	/**
	 * A null intent leaves every flag as it was.
	 */
	public void setIntent(Intent intent) {
		if (intent != null) {
			importImage = intent.getBooleanExtra(
					"extra_media_import_image", false);
			if (importImage) {
			}
			importVideo = intent.getBooleanExtra(
					"extra_media_import_video", false);
			isCaption = intent.getBooleanExtra(
					"is_caption", false);
			recordMode = intent.getIntExtra("recordMode",
					-1);
			// Camera id 0 or 1 selects one of two fixed matrix strings; any other id, or any other
			// mode, leaves rotateFilter unchanged rather than clearing it.
			if (recordMode == 2) {
				int cameraId = intent.getIntExtra("cameraId", 0);
				if (cameraId == 0)
					rotateFilter = "mainmat= * mat2(0.0, 0.75, -1.0, 0.0) + vec2(0.0, 1.0); ";
				else if (cameraId == 1)
					rotateFilter = "mainmat= * mat2(0.0, -0.75, -1.0, 0.0) + vec2(1.0, 1.0); ";
			} else if (importVideo) {

			}
		}
	}
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;

	}
	public void setMusicName(String name) {
		this.musicName = name;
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
		this.commomSourcePath = commomSourcePath;
	}

	private boolean onResume;

	private boolean surfaceReady;
	private boolean pendingInit;

	public void setOnResume(boolean isOnResume) {
		this.onResume = isOnResume;
	}

	/**
	 * surfaceReady must be true before initFilter runs here, or the parked request would just be
	 * deferred again.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		this.running = true;
		mSurfaceHolder = holder;
		if (pendingInit) {
			initFilter();
		}
		Logger.debug("[ThemeSurfaceView]surfaceCreated...");
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Only refreshes the holder; the parser is not re-initialised on size or format changes.
		mSurfaceHolder = holder;
		Logger.debug("[ThemeSurfaceView]mSurfaceHolder..." + mSurfaceHolder);
		Logger.debug("[ThemeSurfaceView]surfaceChanged...");
		Logger.debug("[ThemeSurfaceView]isOnResume... " + onResume);
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the holder cleared, a later initFilter defers until a new surface is created.
		surfaceReady = false;
		this.running = false;
		mSurfaceHolder = null;
		Logger.debug("[ThemeSurfaceView]surfaceDestroyed...");
	}
	/**
	 * Builds the export variant (output path, stickers, screenshots) and starts the parser with no
	 * surface. Unlike initFilter, it does not free an existing parser first. It always returns
	 * true.
	 */
	public boolean startProcessing() {
		String filterCommand = buildFilterCommand(true);
		UtilityAdapter.FilterParserInit(filterCommand, null);
		if (!StringUtils.isNotEmpty(musicName)) {
			Analytics.onEvent(getContext(),
					"MusicPanel_TotalUse");
			Analytics.onEventParam(getContext(),
					"MusicPanel_EachUse", "name", musicName);
		}
		return true;
	}
	SurfaceHolder mSurfaceHolder;
	/**
	 * Needs both the ready flag and a holder, because the preview command is bound to the holder's
	 * surface; otherwise the request waits in pendingInit. Any earlier parser is freed before the
	 * new command is loaded, and the external root directory is created one level deep if it is
	 * missing.
	 */
	public void initFilter() {
		if (surfaceReady && mSurfaceHolder != null) {
			Logger.debug("[ThemeSurfaceView]initFilter...");
			this.running = true;
			paused = false;
			pendingInit = false;
			UtilityAdapter.FilterParserFree();
			File externalFilesDir = VideoApplication.getInstance().getExternalRootDir();
			if (!externalFilesDir.exists()) {
				externalFilesDir.mkdir();
			}
			String filterCommand = buildFilterCommand(false);
			UtilityAdapter.FilterParserInit(filterCommand,
					mSurfaceHolder.getSurface());
		} else {
			pendingInit = true;
		}
	}
	/**
	 * Does nothing when there is no surface, so running stays as the surface callbacks last left
	 * it; pause below follows the same rule.
	 */
	public void resume() {
		if (surfaceReady) {
			this.running = true;
			paused = false;
			UtilityAdapter.FilterParserPause(false);
		}
	}
	public void pause() {
		if (surfaceReady) {
			this.running = false;
			paused = true;
			UtilityAdapter.FilterParserPause(true);
		}
	}
	public boolean isRunning() {
		return this.running;
	}

	/**
	 * Completion watcher on the Looper of the thread that builds the view. Message 1 polls info
	 * key 4 every 500 ms until it is positive, then schedules message 0 after duration minus
	 * progress/100 times duration; for example, 40 and 10000 give 10000 - 4000 = 6000 ms. Message
	 * 0 calls the listener when key 4 reads 100; otherwise it clears both messages and polls
	 * again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (UtilityAdapter.FilterParserInfo(4) == 100) {
					if (onCompleteListener != null) {
						onCompleteListener.onComplete();
					}
				} else {
					clearMessages();
					handler.sendEmptyMessage(1);
				}
				break;
			case 1:
				int progress = UtilityAdapter.FilterParserInfo(4);
				if (progress > 0) {
					int duration = UtilityAdapter.FilterParserInfo(5);
					handler.removeMessages(0);
					handler.sendMessageDelayed(handler.obtainMessage(0, 0,
							duration), duration
							- (int) (progress / 100.0f * duration));
				} else {
					sendEmptyMessageDelayed(1, 500);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * pause is skipped when there is no surface, but the pending watcher messages are always
	 * removed, so the listener cannot fire after this call.
	 */
	public void stopPlayback() {
		pause();
		clearMessages();
	}

	private void clearMessages() {
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
	}
	public void seek(int msec) {
		UtilityAdapter.FilterParserSeek(msec);
	}
	/**
	 * Releases only the Surface object; the native parser is left running until release2 frees it.
	 */
	public void releaseSurface() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.getSurface().release();
		}
	}

	/**
	 * Frees the parser whatever the surface state and resets the flags, so the next initFilter
	 * starts fresh.
	 */
	public void release2() {
		paused = false;
		running = false;
		Logger.info("devlog", "preview release");
		UtilityAdapter.FilterParserFree();
	}
	private Context context;
	public boolean getIsVoiceChange() {
		return voiceChange;
	}
	/**
	 * Compares the display name with localized strings. The empty theme turns voice change off,
	 * each of four names sets its own fixed soundtouch string, and any other name leaves
	 * voiceChange and its params as they were. The name is stored on mediaObject in every case, so
	 * mediaObject must be set first.
	 */
	public void applyVoiceChange(POThemeSingle themeSingle) {
		if (themeSingle.themeDisplayName.equals(context
				.getString(R.string.empty_theme_displayname))) {
			voiceChange = false;
		} else if (themeSingle.themeDisplayName.equals(context
				.getString(R.string.voicechange_goddess))) {
			voiceChange = true;
			voiceChangeParams = "soundtouch=1.0 1.0 1.0 3.0 1";
		} else if (themeSingle.themeDisplayName.equals(context
				.getString(R.string.voicechange_loli))) {
			voiceChange = true;
			voiceChangeParams = "soundtouch=1.0 1.0 1.0 6.0 1";
		} else if (themeSingle.themeDisplayName.equals(context
				.getString(R.string.voicechange_men))) {
			voiceChange = true;
			voiceChangeParams = "soundtouch=1.0 1.0 1.0 -5.0 1";
		} else if (themeSingle.themeDisplayName.equals(context
				.getString(R.string.voicechange_monster))) {
			voiceChange = true;
			voiceChangeParams = "soundtouch=1.0 1.0 1.0 -9.0 1";
		}
		mediaObject.setVoiceChangeId(themeSingle.themeDisplayName);
	}
	public boolean isMusicVoice() {
		return musicVoice;
	}
	public void setMusicVoice(boolean musicVoice) {
		this.musicVoice = musicVoice;
	}
	public void setMaskList(List<MaskEditorGroup> maskList) {
		this.maskList = maskList;
	}
	/** 是否使用精简参数模式构造滤镜命令 */
	public boolean useAltBuilder;
	/**
	 * With isExport true the command gains the output path, optional screenshots, the xkx cut and,
	 * in the full builder only, stickers; with false the full builder instead marks sticker
	 * preview mode.
	 */
	private String buildFilterCommand(boolean isExport) {
		if (useAltBuilder) {
			return buildBasicCommand(isExport);
		} else {
			return buildFullCommand(isExport);
		}
	}
	/**
	 * Entries describing the media appear only when mediaObject is set; randomfactor, voice
	 * change, nologo, mediacodec and showend are always appended.
	 */
	private String buildFullCommand(boolean isExport) {
		StringBuilder sbCommand = new StringBuilder();
		if (mediaObject != null) {
			sbCommand.append("device=");
			sbCommand.append(
					DeviceUtils.getDeviceName() + ":").append(
					DeviceUtils.getDeviceModel() + ":").append(
					DeviceUtils.getReleaseVersion() + ":")
					.append(DeviceUtils.getDeviceCpu());
			sbCommand.append("; ");
			sbCommand.append("filterpath=");
			sbCommand.append(commonFilterPath);
			sbCommand.append("; ");
			// Screen size is used only for the crop ratio of imported video below.
			int width = DeviceUtils.getScreenWidth(getContext());
			int height = DeviceUtils.getScreenHeight(getContext());
			sbCommand.append("commonpath=");
			sbCommand.append(commomSourcePath);
			sbCommand.append("; ");
			if (!isExport) {
				sbCommand.append("stickermode=preview; ");
			}
			// Two filter= entries can appear: the plain name here, and the quoted file below when
			// filterPath exists on disk.
			if (StringUtils.isNotEmpty(filterName)) {
				sbCommand.append("filter=");
				sbCommand.append(filterName);
				sbCommand.append("; ");
			}
			// themeMute drops the music input entirely, on top of the mute code added later.
			if (!themeMute && StringUtils.isNotEmpty(musicPath)) {
				sbCommand.append("sourcemusic=-i ");
				sbCommand.append(musicPath);
				sbCommand.append("; ");
			}
			if (StringUtils.isNotEmpty(ffmpegLogFile)) {
				sbCommand.append("debuglog=");
				sbCommand.append(ffmpegLogFile);
				sbCommand.append("; ");
			}
			// The watermark needs an existing file, and the blend mode is only emitted inside this
			// branch.
			if (FileUtils.exists(watermarkPath)) {
				sbCommand.append("watermark=-i \"");
				sbCommand.append(watermarkPath);
				sbCommand.append("\"; ");
				if (StringUtils.isNotEmpty(watermarkBlendMode)) {
					sbCommand.append("blendmode=");
					sbCommand.append(watermarkBlendMode);
					sbCommand.append("; ");
				}
			}
			if (FileUtils.exists(filterPath)) {
				sbCommand.append("filter=-i \"");
				sbCommand.append(filterPath);
				sbCommand.append("\"; ");
			}
			// Locale.US keeps a '.' decimal separator; for example, 15320 ms gives "length=15.32;
			// ".
			sbCommand.append(String.format(Locale.US, "length=%.2f; ",
					mediaObject.getDuration() / 1000f));

			sbCommand.append("inputva=");
			sbCommand.append(inputPath);
			sbCommand.append("; ");
			Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight "+mediaObject.videoWidth+","+mediaObject.videoHeight);
			// Input params are only added for imported video that is not 480x480 or is rotated.
			if (importVideo&&(mediaObject.videoWidth!=480||mediaObject.videoHeight!=480||mediaObject.mVideoRotation!=0)) {
				sbCommand.append("inputparam=");
				String type = "scale";
				// For portrait or square video, the ratio is the Y crop offset over the screen's
				// extra height, for example 210 / (1920 - 1080) = 0.25. Landscape video uses cropX
				// over scaled video width minus screen width. This is float division, so a zero
				// divisor gives Infinity or NaN in the text instead of throwing.
				String cropRadio = (mediaObject.cropY * 1f
						/ (height - width))
						+ "";
				if (mediaObject.videoWidth > mediaObject.videoHeight) {
					int vWidth = (int) (mediaObject.videoWidth * mediaObject.scale);
					cropRadio = mediaObject.cropX * 1f / (vWidth - width) + "";
				}
				if (!mediaObject.mIsFitCenter) {
					type = "crop";
				}
				if (mediaObject.mIsWhiteBackground) {
				} else {
				}
				// Space-separated fields: type, ratio, rotation clamped to at least 0, then the
				// background path or an empty string.
				sbCommand
						.append(type)
						.append(" ")
						.append(cropRadio)
						.append(" ")
						.append(mediaObject.mVideoRotation < 0 ? 0
								: mediaObject.mVideoRotation)
						.append(" ")
						.append((StringUtils.isNotEmpty(mediaObject.mFillingBackgroundPath) ? mediaObject.mFillingBackgroundPath : ""));
				sbCommand.append(";");
			}
			// Needs isCaption and a non-empty hcrop; the five caption values are joined by spaces.
			if (isCaption&& mediaObject.caption_hcrop != null && !mediaObject.caption_hcrop.equals("")) {
				sbCommand.append("inputparam2=");
				sbCommand.append(mediaObject.caption_hcrop).append(" ")
						.append(mediaObject.caption_off).append(" ")
						.append(mediaObject.caption_sf).append(" ")
						.append(mediaObject.caption_ef).append(" ")
						.append(mediaObject.caption_color);
				sbCommand.append(";");
			}

			// Each weather field is emitted only when it is non-empty.
			if (weather != null) {
				if (StringUtils.isNotEmpty(weather.cityNamePinyin)) {
					sbCommand.append("city=");
					sbCommand.append(weather.cityNamePinyin);
					sbCommand.append("; ");
				}
				if (StringUtils.isNotEmpty(weather.cityName)) {
					sbCommand.append("citychinese=");
					sbCommand.append(weather.cityName);
					sbCommand.append("; ");
				}
				if (StringUtils.isNotEmpty(weather.weatherType)) {
					sbCommand.append("weather=");
					sbCommand.append(weather.weatherType);
					sbCommand.append("; ");
				}
				if (StringUtils.isNotEmpty(weather.weatherTemperature)) {
					sbCommand.append("temperature=");
					sbCommand.append(weather.weatherTemperature);
					sbCommand.append("; ");
				}
			}
			Logger.info("settings " + sbCommand);
			// 静音设置
			if (themeMute && orgiMute) {
				sbCommand.append("mute=3; ");
			} else {
				if (isMusicVoice()) {
					if (orgiMute) {
						sbCommand.append("mute=1; ");
					}
				} else {
					if (themeMute) {
						sbCommand.append("mute=2; ");
					} else if (orgiMute) {
						sbCommand.append("mute=1; ");
					}
				}
			}
			if (StringUtils.isNotEmpty(rotateFilter))
				sbCommand.append(rotateFilter);
			// At most two entries, seg1 and seg2, each holding cumulative start and end seconds.
			// For parts of 2000, 3000 and 1500 ms this gives "seg1ts=2.00 5.00" and "seg2ts=5.00
			// 6.50". A null part is skipped without adding its duration.
			if (mediaObject.mediaList != null) {
				int partCount = mediaObject.mediaList.size();
				if (partCount > 1) {
					int index = 1;
					int duration = mediaObject.mediaList.get(0).duration;
					while (index < partCount && index < 3) {
						MediaObject.MediaPart mediaPart = mediaObject.mediaList.get(index);
						if (mediaPart != null) {
							sbCommand.append("seg").append(index)
									.append("ts=");
							sbCommand.append(String.format(Locale.US, "%.2f", duration / 1000f));
							sbCommand.append(" ");
							duration += mediaPart.duration;
							sbCommand.append(String.format(Locale.US, "%.2f", duration / 1000f));
							sbCommand.append("; ");
						}
						index++;
					}
				}
			}
			sbCommand.append("bitrate=");
			sbCommand.append(RecorderConfig.getVideoBitrate());
			sbCommand.append("; ");
		}
		sbCommand.append("randomfactor=");
		sbCommand.append(randomFactor);
		sbCommand.append("; ");
		if (isExport) {
			if (isXkxVideo()) {
				// Added only to exports of xkx video, in both builders.
				sbCommand.append("cuttime = -2; ");
			}
			if (maskList != null && maskList.size() > 0) {
				// Each group becomes inputimg<i>=x:y:scale:angle:start:duration:-i path. Because i
				// is the list index, skipped entries leave gaps, and inputimgcount still equals
				// the full list size.
				for (int i = 0; i < maskList.size(); i++) {
					MaskEditorGroup maskEditorGroup = maskList.get(i);
					POStick stick=(POStick) maskEditorGroup.getTag();
					if (maskEditorGroup == null || stick == null)
						continue;

					// Runs before the transform getters are read.
					maskEditorGroup.refreshTransform();

					sbCommand.append("inputimg").append(i).append("=");
					sbCommand.append(maskEditorGroup.getX()).append(":");// x坐标
					sbCommand.append(maskEditorGroup.getY()).append(":");// y坐标
					sbCommand.append(maskEditorGroup.getScale()).append(":");// 缩放
					sbCommand.append(maskEditorGroup.getAngle()).append(":");// 角度
					// Seconds plus one truncated tenth digit: 2350 ms gives "2.3" and 50 ms gives
					// "0.0".
					String startTime = stick.startTime / 1000
							+ "." + stick.startTime % 1000 / 100;
					sbCommand.append(startTime).append(":");// 开始播放时间
					String duration = stick.duration / 1000 + "."
							+ stick.duration % 1000 / 100;
					sbCommand.append(duration).append(":");// 播放时长

					sbCommand.append("-i ").append(stick.folder_path);
					// Type 1 reads a png from the sticker folder; every other type reads an mkv.
					if (stick.type == 1) {
						sbCommand.append("/sticker.png");
					} else {
						sbCommand.append("/sticker.mkv");
					}
					sbCommand.append(" -extraidx 1");
					// A silent sticker adds -an to its input options.
					if (stick.isSilence) {
						sbCommand.append(" -an");
					}
					sbCommand.append(";");
				}
				sbCommand.append("inputimgcount=").append(maskList.size())
						.append(";");
			}
			sbCommand.append("outputv=\"").append(outputPath).append("\"; ");

			// The screenshot count comes from getScreenshotCount, which reads the screen width at
			// build time.
			if (StringUtils.isNotEmpty(screenshotOutputPath)) {
				sbCommand.append("outputi=").append(getScreenshotCount())
						.append(":").append(screenshotOutputPath).append("; ");
			}
		}
		// Voice change params go into both the preview and the export command.
		if (voiceChange) {
			sbCommand.append(voiceChangeParams);
			sbCommand.append("; ");
		}
		
		sbCommand.append(" nologo=1; ");
		// The encode flag is queried with true unless music voice is on.
		sbCommand.append("mediacodec=")
		.append(EncoderConfig.getInstance(context)
				.getEncodeFlag(!isMusicVoice()));
		sbCommand.append(";");
		// The log is written before showend is appended, so the logged text lacks that last entry.
		Logger.info("devlog", sbCommand.toString() + ">>>");
		sbCommand.append("showend=false");
		return sbCommand.toString();

	}
	/** 构造精简参数模式的滤镜命令 */
	private String buildBasicCommand(boolean isExport) {
		StringBuilder sbCommand = new StringBuilder();
		if (mediaObject != null) {
			sbCommand.append("device=");
			sbCommand.append(
					DeviceUtils.getDeviceName() + ":").append(
					DeviceUtils.getDeviceModel() + ":").append(
					DeviceUtils.getReleaseVersion() + ":")
					.append(DeviceUtils.getDeviceCpu());
			sbCommand.append("; ");
			sbCommand.append("filterpath=");
			// The music voice filter wins only when music voice is on and the filter string is
			// non-empty; otherwise mvPath is used.
			if(isMusicVoice() && StringUtils.isNotEmpty(getMusicVoiceFilter())){
				sbCommand.append(getMusicVoiceFilter());
			}else{
				sbCommand.append(mvPath);
			}
			
			sbCommand.append("; ");
			sbCommand.append("commonpath=");
			sbCommand.append(commomSourcePath);
			sbCommand.append("; ");

			if (!themeMute && StringUtils.isNotEmpty(musicPath)&&StringUtils.isNotEmpty(musicPath)) {
				sbCommand.append("sourcemusic=-i ");
				sbCommand.append(musicPath);
				sbCommand.append("; ");
			}
			if (StringUtils.isNotEmpty(ffmpegLogFile)) {
				sbCommand.append("debuglog=");
				sbCommand.append(ffmpegLogFile);
				sbCommand.append("; ");
			}
			if (FileUtils.exists(watermarkPath)) {
				sbCommand.append("watermark=-i \"");
				sbCommand.append(watermarkPath);
				sbCommand.append("\"; ");
				if (StringUtils.isNotEmpty(watermarkBlendMode)) {
					sbCommand.append("blendmode=");
					sbCommand.append(watermarkBlendMode);
					sbCommand.append("; ");
				}
			}
			if (FileUtils.exists(filterPath)) {
				sbCommand.append("filter=-i \"");
				sbCommand.append(filterPath);
				sbCommand.append("\"; ");
			}

			sbCommand.append(String.format(Locale.US, "length=%.2f; ",
					mediaObject.getDuration() / 1000f));
			// For image import, the inputs come from getImageSettingStr, so inputPath is not
			// written.
			if (importImage) {
				sbCommand.append(mediaObject.getImageSettingStr());
			} else {
				sbCommand.append("inputva=");
				sbCommand.append(inputPath);
				sbCommand.append("; ");
			}
			int width = DeviceUtils.getScreenWidth(getContext());
			int height = DeviceUtils.getScreenHeight(getContext());
			Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight "+mediaObject.videoWidth+","+mediaObject.videoHeight);
			if (importVideo&&(mediaObject.videoWidth!=480||mediaObject.videoHeight!=480||mediaObject.mVideoRotation!=0)) {
				sbCommand.append("inputparam=");
				String type = "scale";
				String cropRadio = (mediaObject.cropY * 1f
						/ (height - width))
						+ "";
				if (mediaObject.videoWidth > mediaObject.videoHeight) {
					int vWidth = (int) (mediaObject.videoWidth * mediaObject.scale);
					cropRadio = mediaObject.cropX * 1f / (vWidth - width) + "";
				}
				if (!mediaObject.mIsFitCenter) {
					type = "crop";
				}
				if (mediaObject.mIsWhiteBackground) {
				} else {
				}
				// The background path is appended directly, so a null path becomes the text
				// "null", whereas the full builder writes an empty string there.
				sbCommand
						.append(type)// 类型 crop or scale
						.append(" ")
						.append(cropRadio)// 裁剪比例
						.append(" ")
						.append(mediaObject.mVideoRotation < 0 ? 0 : mediaObject.mVideoRotation)// 角度
						.append(" ")
						.append(mediaObject.mFillingBackgroundPath);// 填充背景
				sbCommand.append(";");
			}

			// 加字幕
			if (isCaption&& mediaObject.caption_hcrop != null && !mediaObject.caption_hcrop.equals("")) {
				sbCommand.append("inputparam2=");
				sbCommand.append(mediaObject.caption_hcrop).append(" ")
						.append(mediaObject.caption_off).append(" ")
						.append(mediaObject.caption_sf).append(" ")
						.append(mediaObject.caption_ef).append(" ")
						.append(mediaObject.caption_color);
				sbCommand.append(";");
			}

			if (weather != null) {
				if (StringUtils.isNotEmpty(weather.cityNamePinyin)) {
					sbCommand.append("city=");
					sbCommand.append(weather.cityNamePinyin);
					sbCommand.append("; ");
				}
				if (StringUtils.isNotEmpty(weather.cityName)) {
					sbCommand.append("citychinese=");
					sbCommand.append(weather.cityName);
					sbCommand.append("; ");
				}
				if (StringUtils.isNotEmpty(weather.weatherType)) {
					sbCommand.append("weather=");
					sbCommand.append(weather.weatherType);
					sbCommand.append("; ");
				}
				if (StringUtils.isNotEmpty(weather.weatherTemperature)) {
					sbCommand.append("temperature=");
					sbCommand.append(weather.weatherTemperature);
					sbCommand.append("; ");
				}
			}
			Logger.info("settings " + sbCommand);
			// 静音设置
			if (themeMute && orgiMute) {
				sbCommand.append("mute=3; ");
			} else {
				if (isMusicVoice()) {
					if (orgiMute) {
						sbCommand.append("mute=1; ");
					}
				} else {
					if (themeMute) {
						sbCommand.append("mute=2; ");
					} else if (orgiMute) {
						sbCommand.append("mute=1; ");
					}
				}
			}
			if (StringUtils.isNotEmpty(rotateFilter))
				sbCommand.append(rotateFilter);
			if (mediaObject.mediaList != null) {
				int partCount = mediaObject.mediaList.size();
				if (partCount > 1) {
					int index = 1;
					int duration = mediaObject.mediaList.get(0).duration;
					while (index < partCount && index < 3) {
						MediaObject.MediaPart mediaPart = mediaObject.mediaList.get(index);
						if (mediaPart != null) {
							sbCommand.append("seg").append(index)
									.append("ts=");
							sbCommand.append(String.format(Locale.US, "%.2f", duration / 1000f));
							sbCommand.append(" ");
							duration += mediaPart.duration;
							sbCommand.append(String.format(Locale.US, "%.2f", duration / 1000f));
							sbCommand.append("; ");
						}						
						index++;
					}
				}
			}
			sbCommand.append("bitrate=");
			sbCommand.append(RecorderConfig.getVideoBitrate());
			sbCommand.append("; ");
		}
		sbCommand.append("randomfactor=");
		sbCommand.append(randomFactor);
		sbCommand.append("; ");
		// Export here carries no sticker entries, even when a mask list was set.
		if (isExport) {

			if (isXkxVideo()) {
				sbCommand.append("cuttime = -2; ");
			}
			sbCommand.append("outputv=\"").append(outputPath).append("\"; ");

			if (StringUtils.isNotEmpty(screenshotOutputPath)) {
				sbCommand.append("outputi=").append(getScreenshotCount())
						.append(":").append(screenshotOutputPath).append("; ");
			}
		}
		if (voiceChange) {
			sbCommand.append(voiceChangeParams);
			sbCommand.append("; ");
		}
		sbCommand.append(" nologo=1; ");
		sbCommand.append("mediacodec=")
		.append(EncoderConfig.getInstance(context)
				.getEncodeFlag(!isMusicVoice()));
		sbCommand.append(";");
		sbCommand.append("showend=false");
		Logger.info("devlog", sbCommand.toString() + ">>>");
		return sbCommand.toString();

	}
	/**
	 * Thumbnails that fit across the screen, minus a margin on each side, with integer division.
	 * For example, if dp2px gives 150 and 42 on a 1080-wide screen, (1080 - 84) / 150 = 6.
	 */
	private int getScreenshotCount() {
		int thumb_size = DensityUtils.dp2px(context, 50);
		int margin = DensityUtils.dp2px(context, 14);
		int column = (DeviceUtils.getScreenWidth(context) - margin * 2) / thumb_size;
		return column;
	}
	public void setEncodeFilterPath(String encodeFilterPath) {
		this.encodeFilterPath = encodeFilterPath;
	}
	public interface OnCompleteListener {
		void onComplete();
	}
}
