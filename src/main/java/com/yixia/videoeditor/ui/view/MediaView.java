/*
 * Plays a video on a SurfaceView through MediaPlayer, trying a list of stream addresses in turn.
 * setVideoPath either plays a URL directly or fetches a play list in the background, adds the
 * given path as the last entry and starts the first one. Each playback error sends a quality
 * report and moves to the next entry, and only when none remain is the external error listener
 * called. A player opens only once both a URI and a surface exist, so openVideo runs from
 * setVideoURI and again from surfaceCreated, and destroying the surface releases the player.
 * Internal MediaPlayer listeners update playState and targetState and forward events to optional
 * external listeners.
 */
package com.yixia.videoeditor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.VideoApi;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.AppInfoUtils;
import com.yixia.videoeditor.commom.utils.DeviceIdHelper;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.HostUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.POVideoPlay;
import com.yixia.videoeditor.po.POVideoPlayList;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("ClickableViewAccessibility")
public class MediaView extends SurfaceView {

	private String logTag = "VideoView";

	/**
	 * Receives the current position in milliseconds, pushed by progressHandler while a player
	 * exists.
	 */
	public interface ProgressListener {
		void onProgress(int progress);
	}

	private Context context;

	public MediaView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MediaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		init();
	}

	public MediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	// all possible internal states
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/**
	 * playState is what the player is doing now. targetState is where playback should end up, and
	 * it survives releasePlayer(false) during a reopen.
	 */
	private int playState = STATE_IDLE;
	private int targetState = STATE_IDLE;

	private Uri videoUri;
	private SurfaceHolder surfaceHolder = null;
	private MediaPlayer mediaPlayer = null;
	private int videoWidth;
	private int videoHeight;
	/**
	 * While true, openVideo does nothing, so neither a new surface nor a new URI restarts
	 * playback.
	 */
	private boolean userStopped = false;

	private AudioManager audioManager;

	private int duration;

	private int bufferPercentage;
	/**
	 * Set when a player is opened and again on completion. QualityReportTask reports the time
	 * elapsed since this moment.
	 */
	private long startTime;
	private boolean suppressCompletion;
	/**
	 * currentPlay is the address being tried. playList holds the untried entries, which
	 * playNextUrl consumes from the front.
	 */
	private POVideoPlay currentPlay;
	private List<POVideoPlay> playList;
	private String videoPath;
	private String videoId;
	private String extraParam;

	/**
	 * Registers the surface callback that opens and releases the player. Skipped in the layout
	 * editor, where no real surface exists.
	 */
	private void init() {
		if (!isInEditMode()) {
			videoWidth = 0;
			videoHeight = 0;
			getHolder().addCallback(surfaceCallback);
			setZOrderMediaOverlay(true);
			getHolder().setFormat(PixelFormat.RGB_565);
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
			playState = STATE_IDLE;
			targetState = STATE_IDLE;
		}
	}

	/**
	 * With cp true and a non-empty path, the path plays directly. Otherwise a play list is fetched
	 * off the main thread, and path becomes only the final fallback. videoId and extraParam are
	 * stored first because PlayListTask and QualityReportTask read them later.
	 */
	public void setVideoPath(String path, String videoId, String vid, String extraParam, boolean cp) {
		Analytics.trackVideoPlay(context, vid, VideoApplication.createDirectories().getUmengChannel());
		this.videoId = videoId;
		this.extraParam = extraParam;
		this.videoPath = path;
		if (cp && StringUtils.isNotEmpty(videoPath)) {
			playFromUrl(videoPath);
		} else {
			new PlayListTask().execute();
		}
	}

	/**
	 * Opens at once if a surface already exists. Otherwise surfaceCreated opens the stored URI
	 * later.
	 */
	public void setVideoURI(Uri videoUri, Map<String, String> headers) {
		this.videoUri = videoUri;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Mutes or unmutes the music stream only when the request differs from whether its volume is
	 * 0. audioManager is assigned only by openVideo, so before a player has been opened this does
	 * nothing.
	 */
	public void setMute(boolean invoke) {
		if (audioManager != null)
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (audioManager != null && invoke != (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, invoke);
		}
	}

	/**
	 * Needs a URI, a surface and no user stop, and does nothing if any is missing. The old player
	 * is released first while targetState is kept. A new player is then wired to the internal
	 * listeners and prepared asynchronously, and onPrepared completes the setup later.
	 */
	private void openVideo() {
		if (videoUri == null || surfaceHolder == null || userStopped) {

		} else {
			Logger2.info("VideoView url=" + videoUri);
			releasePlayer(false);
			suppressCompletion = false;
			try {
				startTime = System.currentTimeMillis();
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(internalPreparedListener);
				mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
				mediaPlayer.setOnCompletionListener(internalCompletionListener);
				mediaPlayer.setOnErrorListener(internalErrorListener);
				mediaPlayer.setOnInfoListener(internalInfoListener);
				mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
				mediaPlayer.setDataSource(context, videoUri);
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setScreenOnWhilePlaying(true);
				mediaPlayer.prepareAsync();
				// we don't set the target state here either, but preserve the
				// target state that was there before.
				playState = STATE_PREPARING;
				audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			} catch (IOException ex) {
				// A setup failure takes the same path as a playback error, so the next address in
				// playList gets tried.
				playState = STATE_ERROR;
				targetState = STATE_ERROR;
				internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				return;
			} catch (IllegalArgumentException ex) {
				playState = STATE_ERROR;
				targetState = STATE_ERROR;
				internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				return;
			} catch (Exception e) {
				playState = STATE_ERROR;
				targetState = STATE_ERROR;
				internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(final MediaPlayer mp, final int videoWidth, final int videoHeight) {

			// Reads the size from the player rather than from the arguments. A width or height of
			// 0, meaning no size is known yet, is skipped so the surface is never fixed to an
			// empty size.
			MediaView.this.videoWidth = mp.getVideoWidth();
			MediaView.this.videoHeight = mp.getVideoHeight();
			if (MediaView.this.videoWidth != 0 && MediaView.this.videoHeight != 0) {
				getHolder().setFixedSize(MediaView.this.videoWidth, MediaView.this.videoHeight);
				requestLayout();
			}
		}
	};

	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			MediaView.this.mediaPlayer = mp;
			playState = STATE_PREPARED;
			// Removing queued ticks first keeps a single 100 ms polling loop even if prepare
			// completes more than once.
			progressHandler.removeMessages(0);
			progressHandler.sendEmptyMessage(0);
			if (preparedListener != null) {
				preparedListener.onPrepared(mediaPlayer);
			}
		}
	};

	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mp) {
			if (suppressCompletion) {

			} else {
				playState = STATE_PLAYBACK_COMPLETED;
				targetState = STATE_PLAYBACK_COMPLETED;

				// Restarts the timer, so a later quality report measures from the end of playback.
				startTime = System.currentTimeMillis();
				if (completionListener != null) {
					completionListener.onCompletion(mediaPlayer);
				}
			}

		}
	};

	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
			boolean handled = false;
			try {
				// The reported code is abs(what)+1000. For example, MEDIA_ERROR_UNKNOWN (1)
				// becomes 1001, and the 2000 from the .m3u8 check becomes 3000. If no list entry
				// has been tried yet, currentPlay is null and the exception is swallowed, so the
				// fallback below still runs.
				new QualityReportTask().execute(Math.abs(what) + 1000, currentPlay.name, currentPlay.host);
			} catch (Exception e) {

			}
			playState = STATE_ERROR;
			targetState = STATE_ERROR;
			// fall back to the next stream address; only report once none is left
			if (!playNextUrl()) {
				if (errorListener != null)
					errorListener.onError(mediaPlayer, what, extra);
				handled = true;
			}
			// Returns false while a fallback address is being tried, and true once the list is
			// exhausted and the error has been passed on.
			return handled;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
			if (bufferingListener != null) {
				bufferingListener.onBufferingUpdate(mp, percent);
			}

		}
	};

	private MediaPlayer.OnPreparedListener preparedListener;

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	private MediaPlayer.OnCompletionListener completionListener;

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	private MediaPlayer.OnErrorListener errorListener;

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	/**
	 * reset then release frees the native player. Setting mediaPlayer to null also ends
	 * progressHandler's loop on its next tick. openVideo passes false so the intended target state
	 * survives the reopen.
	 */
	private void releasePlayer(final boolean clearTargetState) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = STATE_IDLE;
			if (clearTargetState) {
				targetState = STATE_IDLE;
			}
		}
	}

	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public void setBufferUpdateListener(final MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	/**
	 * Returns -1 until the player is prepared. It also caches the value, which QualityReportTask
	 * sends; that value stays 0 if this method was never called in a playback state.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			duration = mediaPlayer.getDuration();
			return duration;
		}
		return -1;
	}

	/** 刷新播放时间 */
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	/**
	 * True only in PREPARED, PLAYING or PLAYBACK_COMPLETED, the states in which MediaPlayer can
	 * report position and duration.
	 */
	private boolean isInPlaybackState() {
		return (mediaPlayer != null && playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_PREPARING);
	}

	public void setUserStop(boolean userStopped) {
		this.userStopped = userStopped;
	}

	private MediaPlayer.OnInfoListener infoListener;

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		infoListener = l;
	}

	private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
		public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
			Logger2.debug(logTag + " onInfo: what=" + what + " extra=" + extra);

			// Every info event is logged and forwarded unchanged, and false is returned.
			switch (what) {
			default:
				if (infoListener != null) {
					infoListener.onInfo(mp, what, extra);
				}
				return false;
			}
		}
	};

	private ProgressListener durationListener;

	public void setOnDurationListener(final ProgressListener l) {
		durationListener = l;
	}

	private Handler progressHandler = new Handler() {
		public void handleMessage(final Message msg) {
			// Skips reporting while isSeeking is set but keeps ticking, so updates resume once
			// seeking ends.
			if (durationListener != null && !isSeeking && mediaPlayer != null) {
				durationListener.onProgress(getCurrentPosition());
			}
			// Ticks every 100 ms from prepare until releasePlayer drops the player.
			if (mediaPlayer != null) {
				sendEmptyMessageDelayed(0, 100);
			}
		}
	};

	protected boolean interrupted = false;
	protected boolean isSeeking = false;
	/**
	 * While true, onTouchEvent returns false without passing the event to the SurfaceView.
	 */
	public boolean touchDisabled = false;

	public void setOnTouchEvent(boolean flag) {
		touchDisabled = flag;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		if (touchDisabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	boolean surfaceReady = false;

	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
			Logger2.debug(logTag + " surfaceChanged");
			final boolean isValidState = (targetState == STATE_PLAYING);
			final boolean hasValidSize = (videoWidth == w && videoHeight == h);
			if (mediaPlayer != null && isValidState && hasValidSize) {

			}
		}

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {
			Logger2.debug(logTag + " surfaceCreated");
			// The surface is openVideo's second precondition. A URI set earlier starts loading
			// here.
			surfaceHolder = holder;
			openVideo();
		}

		@Override
		public void surfaceDestroyed(final SurfaceHolder holder) {
			Logger2.debug(logTag + " surfaceDestroyed");
			surfaceHolder = null;
			// after we return from this we can't use the surface any more
			releasePlayer(true);
		}
	};

	/**
	 * Does nothing for an empty URL. A URL containing .m3u8 goes straight to the error path with
	 * code 2000, which moves on to the next address. Any exception, for example from parsing, is
	 * swallowed.
	 */
	private void playFromUrl(String url) {
		boolean hasUrl = StringUtils.isNotEmpty(url);
		try {
			if (hasUrl) {
				videoUri = Uri.parse(url);
				if(url.contains(".m3u8")){
					// HLS streams are not supported
					if(internalErrorListener != null)
						internalErrorListener.onError(mediaPlayer, 2000, 0);
				}else{
					setVideoURI(videoUri, null);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the first entry before playing it, so each address is tried at most once. The URL is
	 * built as scheme + host + path + "?" + sign. For example, two fetched entries plus the
	 * appended fallback allow three attempts before false is returned.
	 */
	private boolean playNextUrl() {
		boolean show = false;
		if (playList != null && playList.size() > 0) {
			currentPlay = playList.get(0);
			playList.remove(0);
			playFromUrl(currentPlay.scheme + currentPlay.host + currentPlay.path + "?" + currentPlay.sign);
			show = true;
		}
		return show;
	}

	/**
	 * Builds the play-list request: the video id in the path, the raw scid right after "?", then
	 * page names, fixed flags, app version, channel, token (empty when none), device UUID, IMEI,
	 * videoId again as scid, and device model. The log line replaces the token with asterisks.
	 */
	public static String buildStreamUrl(String videoId, String scid) {
		String screenInfo = AppInfoUtils.getVersionName(VideoApplication.loadPackageInfo());
		String channel = VideoApplication.createDirectories().getUmengChannel();
		String token = StringUtils.isNotEmpty(VideoApplication.getToken()) ? VideoApplication.getToken() : "";
		UUID uuid = new DeviceIdHelper(VideoApplication.loadPackageInfo()).getUuid();
		String deviceNo = DeviceUtils.getIMEI(VideoApplication.loadPackageInfo());
		StringBuilder sb = new StringBuilder();
		final String url = sb.append("https://gslb.vidhost.example/stream/")//
				.append(videoId)//
				.append(".mp4?")//
				.append(scid)//
				.append("&pg=")//
				.append(AppConfig.pageName)//
				.append("&refer_pg=")//
				.append(AppConfig.referPageName)//
				.append("&vend=1&os=1&partner=1&platform=1")//
				.append("&version=")//
				.append(screenInfo)//
				.append("&channel=")//
				.append(channel)//
				.append("&token=")//
				.append(token)//
				.append("&unique_id=")//
				.append(uuid)//
				.append("&imei=")//
				.append(deviceNo)//
				.append("&scid=")//
				.append(videoId)//
				.append("&video_model=")//
				.append(DeviceUtils.getDeviceModel()).toString();
		Logger2.info("MediaView urlJson=" + (token.isEmpty() ? url : url.replace(token, "***")));
		return url;
	}

	/**
	 * doInBackground fetches entries off the main thread. onPostExecute runs on the main thread,
	 * so playList is filled and playback starts there.
	 */
	private class PlayListTask extends AsyncTask<Void, Void, POVideoPlayList> {

		@Override
		protected POVideoPlayList doInBackground(Void... params) {
			return VideoApi.getPlayList(buildStreamUrl(videoId, extraParam));
		}

		@Override
		protected void onPostExecute(POVideoPlayList res) {
			if (res != null) {
				if (res.getList() != null && res.getList().size() > 0) {
					playList = res.getList();
				} else {
					// An empty list reports the response status, and a null response reports 1000.
					// In both cases playList starts empty before the fallback entry is added.
					new QualityReportTask().execute(res.status, "", "");
					playList = new ArrayList<POVideoPlay>();
				}
			} else {
				new QualityReportTask().execute(1000, "", "");
				playList = new ArrayList<POVideoPlay>();
			}
			// An entry built from videoPath is added after every fetch, so at least one address is
			// always tried.
			playList.add((new POVideoPlay("vidhost", "", videoPath, "")));
			playNextUrl();
		}
	}

	private class QualityReportTask extends AsyncTask<Object, Integer, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			return reportQuality(params);
		}

		/**
		 * Expects (Integer status, String name, String host). It sends the status, the time since
		 * startTime, the cached duration and the resolved host. Nothing is sent when
		 * VideoApplication.getUser() returns null.
		 */
		protected Void reportQuality(Object... params) {
			if (params != null && params[0] != null) {
				Logger2.debug(logTag + " quality cancel");
				int status = (Integer) params[0];
				String playName = (String) params[1];
				String host = (String) params[2];
				try {
					long time = 0;
					if (StringUtils.isNotEmpty(host)) {
						// An empty host is reported as is, without resolving.
						host = HostUtils.resolveHost(host);
					}
					if (startTime > 0) {
						time = System.currentTimeMillis() - startTime;
					}
					POUser user = VideoApplication.getUser();
					if (user != null) {
						String token = user.token;
						VideoApi.reportPlayQuality(videoId, duration, "", time, status, playName, host, token);
					}
				} catch (Exception e) {

				}
			}
			return null;
		}
	}
}
