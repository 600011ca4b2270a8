/*
 * Plays one video at a time on a TextureView by driving an Android MediaPlayer. A URI set through
 * setVideoPath or setVideoURI can only be opened once a SurfaceTexture exists. Until then
 * openVideo returns early, and onSurfaceTextureAvailable opens the stored URI when the first
 * texture arrives. openVideo releases any earlier player, configures a new one and prepares it
 * asynchronously. The internal prepared, error and completion listeners then move currentState and
 * forward each event to the caller's listeners. Destroying the texture releases the player.
 */
package com.yixia.videoeditor.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.download.DownloadTask;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.HttpRequest;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.UrlUtils;
import com.yixia.videoeditor.po.POChannel;

import java.util.Map;

/**
 * 播放显示
 */
@TargetApi(14)
@SuppressLint("NewApi")
public class VideoView extends TextureView implements
		TextureView.SurfaceTextureListener {
	private String logTag = "[VideoView]";
	// settable by the client
	private Uri videoUri;
	private Map<String, String> headers;
	private int seekPos;
	// 视频、视频频道 监听器
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private PlayStateListener playStateListener;
	private AudioManager audioManager;
	// 当前的加载状态
	private int currentState = STATE_IDLE;
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	// 目标加载状态
	private int targetState = STATE_IDLE;
	private SurfaceTexture surfaceTexture = null;
	private int videoWidth;
	private int videoHeight;
	private int surfaceWidth;
	private int surfaceHeight;
	private int duration;
	private MediaPlayer mediaPlayer = null;
	private Context context;
	/**
	 * Stays at -1 until read from the audio manager, then holds the music stream's volume as
	 * reported there.
	 */
	private float volume = -1.0f;
	private boolean looping = true;
	public boolean userStopped = false;
	private boolean preparedFlag;
	private boolean stateLocked;
	private boolean pendingSeek;
	private String videoScid;
	protected DownloadTask downloader;
	protected boolean loadReset = false;
	protected boolean playbackInterrupted = false;
	protected Thread loadThread;
	private DurationListener durationListener;
	private boolean channelLoaded;
	private HttpRequest.ProgressListener progressListener;
	private boolean skipCache = false;
	private DbHelper<POChannel> channelCache;
	private android.media.MediaPlayer.OnInfoListener userInfoListener;

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView(context);
	}

	public VideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	/**
	 * 返回视频宽度
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * 返回视频高度
	 */
	public int getVideoHeight() {
		return videoHeight;
	}

	public void setOnReceiveProgress(HttpRequest.ProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * 事件监听
	 */
	public interface PlayStateListener {
		public void onPaused();
	}

	public interface DurationListener {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The stream volume is read again on every key press, so each step is relative to the
		// current system level. Example: a stream volume of 5 with volume down applies 4 to both
		// channels.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (volume <= 0) {
			volume = 0.0f;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (mediaPlayer != null) {
				if (volume <= 0.0f) {
					mediaPlayer.setVolume(0.0f, 0.0f);
				} else {
					volume -= 1.0f;

					mediaPlayer.setVolume(volume, volume);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (mediaPlayer != null) {
				volume += 1.0f;
				mediaPlayer.setVolume(volume, volume);
			}
		}
		// The key is also passed to the superclass, whose result is returned.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(VideoView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VideoView.class.getName());
	}

	public void setMute(boolean isMute) {
		if (audioManager != null) {
			// Mute is toggled only when the requested state differs from whether the stream
			// currently reads as silent.
			if (isMute != (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0))
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
		}
	}

	/**
	 * 视图控件初始化
	 */
	protected void initVideoView(Context context) {
		// An UnsupportedOperationException during the audio lookup is swallowed, so audioManager
		// may stay null and volume -1.
		try {
			this.context = context;
			audioManager = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		} catch (UnsupportedOperationException e) {
		}

		seekPos = 0;
		videoWidth = 0;
		videoHeight = 0;
		// Registering here lets the texture callbacks drive opening and releasing the player.
		setSurfaceTextureListener(this);
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;

	}

	/**
	 * 注册监听
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * 注册监听
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * 注册监听
	 */
	public void setOnPlayStateListener(PlayStateListener listener) {
		playStateListener = listener;
	}

	/**
	 * 注册监听
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	/**
	 * 设置视频ID
	 * 
	 * @param scid
	 */
	public void setVideoScid(String scid) {
		videoScid = scid;
	}

	/**
	 * 设置路径
	 * 
	 * @param path
	 */
	public void setVideoPath(String path) {
		// Empty or null paths are ignored, keeping the previous URI.
		if (StringUtils.isNotEmpty(path)) {
			setVideoURI(Uri.parse(path));
		}
	}

	public void setVideoPath(String path, boolean skipCache) {
		if (StringUtils.isNotEmpty(path)) {
			// The flag is read when the texture becomes available, to open the URI directly
			// instead of through prepareVideoSource.
			this.skipCache = skipCache;
			setVideoURI(Uri.parse(path));
		}
	}

	public void reopenVideo() {
		// Reopens the stored URI, which first releases any current player.
		openVideo(videoUri);
	}

	/**
	 * Sets video URI using a Uri instance.
	 * 
	 * @param uri
	 *            the URI to set.
	 * 
	 */
	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	/**
	 * Sets video URI with headers using a Uri instance.
	 * 
	 * @param uri
	 *            the URI to set.
	 * @param headers
	 *            the headers for the URI
	 * 
	 */
	public void setVideoURI(Uri uri, Map<String, String> headers) {

		// Setting a source resets the seek position and opens at once if a texture exists.
		// Otherwise the URI waits for onSurfaceTextureAvailable.
		seekPos = 0;
		videoUri = uri;
		this.headers = headers;
		channelLoaded = false;
		prepareVideoSource();
	}

	public void setUserStop(boolean userStopped) {
		this.userStopped = userStopped;
	}

	public void resetLoadState() {
		// Marks loading as reset and drops the thread reference. stopPlayback calls this before
		// each release.
		loadReset = true;
		loadThread = null;
		playbackInterrupted = false;
	}

	public void pausePlayback() {
		// Only a player that reports isPlaying is paused. Otherwise just the target state changes.
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				try {
					playbackInterrupted = true;
					mediaPlayer.pause();
				} catch (IllegalStateException e) {
					Logger.error("[videoview]pause exception");
					// If pause fails, the player is released entirely.
					stopPlayback(true);
					Logger.error(e);
				}
				currentState = STATE_PAUSED;
				if (playStateListener != null)
					playStateListener.onPaused();
			}
		}
		targetState = STATE_PAUSED;
	}

	/**
	 * The duration is cached once it is positive. It is reset to -1 outside a playback state or
	 * when a new video opens.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			if (duration > 0) {
				return duration;
			}
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}

	public void seekToPosition(int pos) {
		if (isInPlaybackState()) {
			// PLAYBACK_COMPLETED passes isInPlaybackState but is excluded here, so seeking after
			// completion does nothing. Negative positions are clamped to 0.
			if (currentState == STATE_PLAYING || currentState == STATE_PAUSED
					|| currentState == STATE_PREPARED) {
				if (mediaPlayer != null) {
					try {
						int position = (pos < 0 ? 0 : pos);
						mediaPlayer.seekTo(position);
					} catch (IllegalStateException e) {
						Logger.error(e);
					}
				}
			}

		}
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			// In PREPARED or PLAYBACK_COMPLETED, or when the player throws, the position reads as
			// 0.
			if (currentState == STATE_PLAYING || currentState == STATE_PAUSED) {
				try {
					return mediaPlayer.getCurrentPosition();
				} catch (IllegalStateException e) {
					// fall thru
				}
			}
			return 0;
		}
		return 0;
	}

	public boolean isPlayingNow() {
		boolean result = false;
		try {
			// Needs the tracked state to be PLAYING and the player itself to report playing. A
			// player in an illegal state counts as not playing.
			if (mediaPlayer != null && isInPlaybackState()
					&& currentState == STATE_PLAYING
					&& mediaPlayer.isPlaying()) {
				result = true;
			}
		} catch (IllegalStateException e) {
			result = false;
		}
		return result;
	}

	public int getDownloadProgress() {
		// -1 when no download task is attached.
		return downloader != null ? downloader.getProgress() : -1;
	}

	public boolean isInPlaybackState() {
		// True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player exists.
		return (mediaPlayer != null && currentState != STATE_ERROR
				&& currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	public void setLooping(boolean looping) {
		// Read only by openVideo, so the value applies to the next player opened.
		this.looping = looping;
	}

	public boolean getisLooping() {
		return looping;
	}

	public void openVideo(Uri uri) {
		// The URI is stored before the checks so that a later texture arrival can open it.
		videoUri = uri;
		if (uri == null || surfaceTexture == null
				|| getContext() == null)
			return;

		duration = -1;
		// only the current state is reset, the target state is kept
		stopPlayback(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setDataSource(getContext(), uri);
			VideoSurface videoSurface = new VideoSurface(surfaceTexture);
			// The player gets an output surface only if the wrapper is valid.
			if (videoSurface.isValid())
				mediaPlayer.setSurface(videoSurface);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			currentState = STATE_PREPARING;
			if (looping) {
				mediaPlayer.setLooping(true);
			}
			setVisibility(View.INVISIBLE);
			// we don't set the target state here either, but preserve the
			// target state that was there before.
			mediaPlayer.prepareAsync();
		} catch (Exception ex) {
			Logger.error(ex);
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			// Setup failures go through the internal error listener, so the caller's error
			// listener hears them too.
			internalErrorListener.onError(mediaPlayer,
					MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	// 自己添加的信息获取监听器
	private android.media.MediaPlayer.OnInfoListener infoListener = new android.media.MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Logger.debug(logTag + " onInfo: what=" + what + " extra=" + extra);
			if (userInfoListener != null) {
				userInfoListener.onInfo(mp, what, extra);
			}
			// Returns false whatever the caller's listener returns.
			return false;
		}
	};

	// 播放器准备监听
	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// A prepared callback that arrives after stopPlayback or an error has changed the
			// state is ignored.
			if (currentState == STATE_PREPARING) {
				currentState = STATE_PREPARED;
				preparedFlag = stateLocked = pendingSeek = true;
				try {
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
				} catch (IllegalStateException ise) {
				}
				if (preparedListener != null) {
					preparedListener.onPrepared(mediaPlayer);
				}
			}
		}
	};

	// 播放错误监听
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

			currentState = STATE_ERROR;
			targetState = STATE_ERROR;

			if (errorListener != null) {
				errorListener.onError(mp, framework_err, impl_err);

			}
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	};

	// 播放结束
	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// A looping MediaPlayer does not report completion, so this runs only for non-looping
			// playback.
			currentState = STATE_PLAYBACK_COMPLETED;
			targetState = STATE_PLAYBACK_COMPLETED;
			if (completionListener != null) {
				completionListener.onCompletion(mp);
			}
		}
	};

	public void setOnInfoListener(
			android.media.MediaPlayer.OnInfoListener l) {
		userInfoListener = l;
	}

	public void setOnDurationListener(DurationListener listener) {
		durationListener = listener;
	}

	/*
	 * release the media player in any state
	 */
	public void stopPlayback(boolean clearTargetState) {
		try {
			// The state becomes IDLE before the player is touched, which turns any late prepared
			// callback into a no-op.
			currentState = STATE_IDLE;
			if (clearTargetState) {
				targetState = STATE_IDLE;
			}
			if (mediaPlayer != null) {
				playbackInterrupted = true;
				// stop() is called in every player state. An IllegalStateException is logged so
				// that the player is still released below.
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					Logger.error(e);
				}

				if (isInPlaybackState()) {
					try {
						mediaPlayer.reset();
					} catch (IllegalStateException e) {
						Logger.error(e);
					}
				}

				if (mediaPlayer != null) {

					resetLoadState();

					// The field is cleared after release, so the query methods fall back to their
					// idle values.
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}

		} catch (Exception e) {
			// Any other failure is printed and swallowed, so callers never get an exception from
			// here.
			e.printStackTrace();
		}
	}

	private void prepareVideoSource() {
		if (channelCache == null)
			channelCache = new DbHelper<POChannel>();
		// Looks up cached channel data by scid. Both branches below open the same URI, and the
		// first also logs it as online.
		POChannel video = channelCache.query(POChannel.class, "scid", videoScid);
		// videoUri must be set before this runs, since it is read without a null check.
		if (UrlUtils.isOnlineUrl(videoUri.toString())
				|| (video != null && video.ext_length > 15)) {
			Logger.debug(logTag + " online video url "
					+ videoUri.toString());
			openVideo(videoUri);
		} else {
			openVideo(videoUri);
		}

	}

	// 播放器消息监听
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 暂停播放
			case 0:
				pausePlayback();
				break;
			// 播放中反复跳转到指定位置
			case 1:
				// what 1 seeks to arg1 and reschedules itself after arg2 ms. The loop ends on its
				// own once playback stops.
				if (isPlayingNow()) {
					seekToPosition(msg.arg1);
					sendMessageDelayed(
							progressHandler.obtainMessage(1, msg.arg1, msg.arg2),
							msg.arg2);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * surface 加载完成
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Logger.debug("[VideoView]onSurfaceTextureAvailable..." + surface);
		// Only the first texture triggers an open. Later callbacks just replace the reference.
		boolean create = (surfaceTexture == null);
		surfaceTexture = surface;
		if (create && videoUri != null) {
			// we are creating the surface, open video and do other initialising
			if (UrlUtils.isOnlineUrl(videoUri.toString()) || skipCache) {
				reopenVideo();
			} else {
				prepareVideoSource();
			}
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		surfaceTexture = surface;
		surfaceWidth = width;
		surfaceHeight = height;
	}

	/**
	 * 销毁
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.debug("[VideoView]onSurfaceTextureDestroyed..." + surface
				+ " , videoview " + this);
		// The reference is cleared first, so openVideo returns early until a new texture arrives.
		// Returning true lets the TextureView release the texture.
		surfaceTexture = null;
		stopPlayback(true);
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		surfaceTexture = surface;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// Exceptions thrown while detaching are logged instead of passed on.
			super.onDetachedFromWindow();
		} catch (Exception e) {
			Logger.error(e);
		}

	}

	private class VideoSurface extends Surface {

		/**
		 * Wraps the texture as the Surface handed to setSurface in openVideo.
		 */
		public VideoSurface(SurfaceTexture surfaceTexture) {
			super(surfaceTexture);
		}

	}
}
