/*
 * A Vitamio-backed TextureView that plays one video from a URI, or from a play list fetched from a
 * stream address, and tracks its own play state. setVideoURI stores the URI and calls openVideo,
 * which builds a fresh MediaPlayer once both a URI and a SurfaceTexture exist; if the surface
 * comes later, onSurfaceTextureAvailable opens the video then. The internal player listeners
 * update playState and targetState and then forward to the caller's listeners. While playing, a
 * background thread posts a message every 100 ms, and the handler reports the current position to
 * the ProgressListener.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.VideoApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.HostUtils;
import com.yixia.videoeditor.po.POVideoPlay;
import com.yixia.videoeditor.po.POVideoPlayList;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.widget.MediaController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VitamioTextureView extends TextureView implements
		MediaController.MediaPlayerControl,
		TextureView.SurfaceTextureListener {
	public String logTag = "VitamioTextureView";
	private Uri videoUri;
	private Context context;
	// -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
	private int playState = 0;
	/**
	 * Passed to the player's setBufferSize on each open.
	 */
	private int bufferSize;
	/**
	 * Any nonzero value is sent to setVideoChroma as 1; only 0 selects 0.
	 */
	private int chromaMode = 1;
	/**
	 * Uses the same codes as playState but holds the state the caller asked for; start and pause
	 * set it even when the player is not ready.
	 */
	private int targetState = 0;
	private boolean videoSizeKnown;
	private long statStartTime;
	private SurfaceTexture surfaceTexture = null;
	private Map<String, String> headers;
	private MediaPlayer mediaPlayer = null;

	/**
	 * Resizes the view once the real frame size is known, so the parent must be a RelativeLayout
	 * or the cast fails. For a 1280x720 frame on a 1080-wide screen, the scaled height is
	 * 1080*720/1280 = 607, so the top and bottom margins are (1080-607)/2 = 236. The view's width
	 * and height are both set to the screen width. For 720x1280, the width becomes 607 with left
	 * and right margins of 236 and a height of 1080. A square frame gets zero margins. A zero
	 * width or height is only logged.
	 */
	private MediaPlayer.OnVideoSizeChangedListener internalSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			if (width != 0 && height != 0) {
				videoSizeKnown = true;
				int videoWidth = mp.getVideoWidth();
				int videoHeight = mp.getVideoHeight();
				Logger.info(logTag, "onVideoSizeChanged width:" + width
						+ " height:" + height);
				Logger.info(logTag, "video width:" + videoWidth + " height:"
						+ videoHeight);
				int screenWidth = ScreenUtils.getScreenWidth(appContext);
				if (width > height) {
					int margin = (screenWidth - screenWidth * height / width) / 2;
					Logger.info(logTag, "margin:" + margin);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
					params.setMargins(0, margin, 0, margin);
					params.width = screenWidth;
					params.height = screenWidth;
					setLayoutParams(params);
				} else if (width < height) {
					int scaledWidth = screenWidth * width / height;
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
					int margin = (screenWidth - scaledWidth) / 2;
					params.setMargins(margin, 0, margin, 0);
					params.width = scaledWidth;
					params.height = screenWidth;
					setLayoutParams(params);
				} else {
					int margin = (screenWidth - screenWidth * width / height) / 2;
					Logger.info(logTag, "margin:" + margin);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
					params.setMargins(margin, 0, margin, 0);
					params.width = screenWidth;
					params.height = screenWidth;
					setLayoutParams(params);
				}
				// Playback starts here rather than in onPrepared, and only when shouldStart is
				// set.
				if (shouldStart && videoSizeKnown) {
					start();
				}
			} else {
				Log.e(logTag, "invalid video width(" + width + ") or height("
						+ height + ")");
			}
		}
	};
	private MediaPlayer.OnBufferingUpdateListener userBufferingListener;
	private MediaPlayer.OnSeekCompleteListener userSeekListener;
	/**
	 * Moves to the prepared state (2) so that isInPlaybackState lets start, seek and the duration
	 * calls reach the player.
	 */
	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			Logger.debug(logTag + "onPrepared");
			playState = 2;
			if (userPreparedListener != null) {
				userPreparedListener.onPrepared(mediaPlayer);
			}
		}
	};
	private MediaPlayer.OnPreparedListener userPreparedListener;
	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			Logger.debug(logTag + "onCompletion");
			playState = 5;
			targetState = 5;
			if (userCompletionListener != null) {
				userCompletionListener.onCompletion(mediaPlayer);
			}
		}
	};
	private MediaPlayer.OnCompletionListener userCompletionListener;
	/**
	 * Returning true tells the player the error was handled; the state simply drops to -1 on both
	 * fields.
	 */
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err,
				int impl_err) {
			Logger.debug(logTag + "Error: ");
			playState = -1;
			targetState = -1;
			return true;
		}
	};
	private MediaPlayer.OnInfoListener userInfoListener;
	private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (1001 == what)
				Log.e(" VITAMIO--TYPE_CHECK  stype  not include  onInfo mediaplayer unknow type ");
			// For info code 704, the player is asked to set up its audio track and is then handed
			// the returned id. Every info event is still forwarded to the caller's listener.
			if (704 == what) {
				long audioTrackId = mediaPlayer.audioTrackInit();
				mediaPlayer.audioInitedOk(audioTrackId);
			}
			if (userInfoListener != null) {
				userInfoListener.onInfo(mp, what, extra);
			}
			return true;
		}
	};
	private boolean userStopped = false;
	protected Thread progressThread;
	protected boolean progressStopped = false;
	protected boolean updatesPaused = false;
	/**
	 * Created on the constructing thread, so onProgress runs on that thread's looper rather than
	 * on the polling thread. Messages are dropped while updates are paused or after the player is
	 * released.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressListener != null && !updatesPaused && mediaPlayer != null) {
				progressListener.onProgress((int) getCurrentPosition());
			}
		}
	};
	private long duration;
	private ProgressListener progressListener;
	private boolean hardwareDecoder;
	private int bufferPercent;
	private Context appContext;
	private POVideoPlay currentVideo;
	private List<POVideoPlay> playList;
	private boolean shouldStart;
	private String sourceUrl;
	private String sourceKey;
	private AudioManager audioManager;

	public VitamioTextureView(Context context) {
		super(context);
		appContext = context;
		initView(context);
	}

	/**
	 * Delegates to the three-argument constructor, which already runs initView.
	 */
	public VitamioTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public VitamioTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		appContext = context;
		initView(context);
	}

	/**
	 * Only takes the current texture and registers this view as its listener the first time. Later
	 * textures arrive through onSurfaceTextureAvailable.
	 */
	public void initSurface() {
		if (surfaceTexture == null) {
			surfaceTexture = getSurfaceTexture();
			setSurfaceTextureListener(this);
		}
	}

	private void initView(Context ctx) {
		this.context = ctx;
		initSurface();
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		playState = 0;
		targetState = 0;
	}

	/**
	 * A non-empty schema takes priority: the play list is fetched asynchronously and playback
	 * starts from its first entry. Otherwise, a non-empty path is played directly. If both are
	 * empty, nothing happens.
	 */
	public void setVideoPath(String path, String schema, String key) {
		if (StringUtils.isNotEmpty(schema)) {
			sourceKey = key;
			sourceUrl = schema;
			new PlayListTask().execute();
		} else if (StringUtils.isNotEmpty(path)) {
			this.setVideoURI(Uri.parse(path), null);
		}
	}

	/**
	 * Consumes the list head, so repeated calls walk through the list in order. It returns false
	 * once the list is empty or missing. The URL is scheme + host + path, then "?" and the sign.
	 */
	private boolean playNext() {
		if (playList != null && playList.size() > 0) {
			currentVideo = playList.get(0);// 获取默认视频
			playList.remove(0);
			String url = currentVideo.scheme + currentVideo.host
					+ currentVideo.path + "?" + currentVideo.sign;
			Logger.debug(logTag + " request url=" + url);
			Uri uri = Uri.parse(url);
			this.setVideoURI(uri);
			return true;
		}
		return false;
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		this.videoUri = uri;
		Logger.debug("VideoView url=" + uri);
		this.headers = headers;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Exits silently without a URI or surface. The later surface callback retries the open.
	 */
	public void openVideo() {
		Logger.debug(logTag + " openvideo");
		if (videoUri == null || surfaceTexture == null)
			return;
		// Broadcasts a pause command to the system music service before taking audio.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
		// Any previous player is reset, released and nulled here, so each open builds a new player
		// with fresh listeners.
		releasePlayer(true);
		try {
			// A duration of -1 and a buffer percent of 0 mark a new source as not yet measured.
			duration = -1;
			bufferPercent = 0;
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(context, hardwareDecoder);
				mediaPlayer.setOnPreparedListener(internalPreparedListener);
				mediaPlayer.setOnCompletionListener(internalCompletionListener);
				mediaPlayer.setOnErrorListener(internalErrorListener);
				mediaPlayer.setOnBufferingUpdateListener(userBufferingListener);
				mediaPlayer.setOnInfoListener(internalInfoListener);
				mediaPlayer.setOnSeekCompleteListener(userSeekListener);
				mediaPlayer.setOnVideoSizeChangedListener(internalSizeChangedListener);
				audioManager = (AudioManager) getContext().getSystemService(
						Context.AUDIO_SERVICE);
			}
			Logger.debug(logTag + logTag + " set user optional --------  ");
			Map<String, String> optionalHeaders = new HashMap<String, String>();
			// Asks the player to carry RTSP over TCP. These options replace the headers passed to
			// setVideoURI.
			optionalHeaders.put("rtsp_transport", "tcp");
			mediaPlayer.setDataSource(context, videoUri, optionalHeaders);

			mediaPlayer.setSurface(new Surface(surfaceTexture));
			mediaPlayer.setBufferSize(bufferSize);
			mediaPlayer
					.setVideoChroma(chromaMode == 0 ? 0 : 1);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Preparation is asynchronous: the state becomes preparing (1) here and moves to
			// prepared (2) in internalPreparedListener.
			mediaPlayer.prepareAsync();
			playState = 1;
		} catch (IOException ex) {
			Logger.error(logTag + "Unable to open content: " + videoUri, ex);
			playState = -1;
			targetState = -1;
			// Reports the failure through the same path as a player error, so both fields end at
			// -1.
			internalErrorListener.onError(mediaPlayer, 1, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Logger.error(logTag + "Unable to open content: " + videoUri, ex);
			playState = -1;
			targetState = -1;
			internalErrorListener.onError(mediaPlayer, 1, 0);
			return;
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		userPreparedListener = l;
	}

	public void setUserStop(boolean userStopped) {
		this.userStopped = userStopped;
	}

	public boolean getUserStop() {
		return this.userStopped;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		userCompletionListener = l;
	}

	/**
	 * The 100 ms sleep sets the rate of progress callbacks, about ten per second.
	 */
	private static void sleepQuietly() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a poller only when none is referenced. stopUpdates clears the reference, so the next
	 * start creates a new thread.
	 */
	private void startProgressUpdates() {
		Logger.info(logTag + " init time");
		if (progressThread == null) {
			progressThread = new Thread() {
				@Override
				public void run() {
					while (!progressStopped) {
						if (!updatesPaused) {
							progressHandler.sendEmptyMessage(0);
						}
						sleepQuietly();
					}
				}
			};
			progressThread.start();
		}
	}

	/**
	 * Mute is toggled only when the request differs from the current state, where a music-stream
	 * volume of 0 counts as muted.
	 */
	public void setMute(boolean isMute) {
		if (audioManager != null)
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (audioManager != null
				&& isMute != (audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
		}
	}

	public void setOnDurationListener(ProgressListener listener) {
		progressListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		userInfoListener = l;
	}

	/**
	 * Passing false keeps targetState, so the requested state survives the release. Progress
	 * polling stops along with the player.
	 */
	public void releasePlayer(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			Logger.debug(logTag + " release");
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			playState = 0;
			if (cleartargetstate)
				targetState = 0;
			stopUpdates();
		}
	}

	/**
	 * The polling loop checks this flag after each sleep and then exits.
	 */
	public void stopUpdates() {
		progressStopped = true;
		progressThread = null;
		updatesPaused = false;
	}

	@Override
	public void start() {
		if (isInPlaybackState() && !userStopped) {
			updatesPaused = false;
			progressStopped = false;
			setVisibility(VISIBLE);
			startProgressUpdates();
			mediaPlayer.start();
			playState = 3;
		}
		targetState = 3;
	}

	@Override
	public void pause() {
		if (isInPlaybackState()) {
			if (mediaPlayer.isPlaying()) {
				Logger.debug(logTag + " PAUSE");
				mediaPlayer.pause();
				playState = 4;
			}
		}
		targetState = 4;
	}

	/**
	 * States 6, 7 and 8 never occur among the codes listed for playState. With no surface in state
	 * 6, the resume is recorded as target 7; in state 8, the video is reopened from its URI.
	 */
	public void resumeIfPending() {
		if (surfaceTexture == null
				&& playState == 6) {
			targetState = 7;
		} else if (playState == 8) {
			openVideo();
		}
	}

	@Override
	public long getDuration() {
		// Returns 0 until the player is prepared. Afterwards, each call refreshes the cached
		// duration, which the quality report uses.
		if (isInPlaybackState()) {
			duration = mediaPlayer.getDuration();
			return duration;
		} else {
			return 0;
		}
	}

	@Override
	public long getCurrentPosition() {
		if (mediaPlayer != null && isInPlaybackState())
			return mediaPlayer.getCurrentPosition();
		else
			return 0;
	}

	@Override
	public void seekTo(long i) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(i);
		}
	}

	@Override
	public boolean isPlaying() {
		Logger.debug(logTag + " isPlaying");
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		if (mediaPlayer != null)
			return bufferPercent;
		return 0;
	}

	public void setVolume(float param1Float1, float param1Float2) {
		if (mediaPlayer != null)
			mediaPlayer.setVolume(param1Float1, param1Float2);
	}

	/**
	 * True for the prepared, playing, paused and completed states; false for error (-1), idle (0)
	 * and preparing (1).
	 */
	protected boolean isInPlaybackState() {
		return (mediaPlayer != null && playState != -1
				&& playState != 0 && playState != 1);
	}

	public void setHardwareDecoder(boolean param1Boolean) {
		this.hardwareDecoder = param1Boolean;
	}

	/**
	 * An existing player in the pending state 6 with target 7 only gets the new surface attached.
	 * Any other case opens the video from the stored URI.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		Logger.debug(logTag + " surfacetexture available");
		this.surfaceTexture = surfaceTexture;
		if (mediaPlayer != null
				&& playState == 6
				&& targetState == 7) {
			mediaPlayer.setSurface(new Surface(this.surfaceTexture));
			resumeIfPending();
		} else {
			openVideo();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		this.surfaceTexture = surface;
	}

	/**
	 * Returning true lets the system release the SurfaceTexture once the view stops using it.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.debug(logTag + " surfacetexture ondestroy");
		this.surfaceTexture = surface;
		return true;
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * Fetches the play list on a background thread and handles the result on the UI thread. When
	 * the list is empty or missing, a failure status is reported: the response's own status, or
	 * 1000 when there was no response. An empty list is used in that case, so playNext plays
	 * nothing.
	 */
	private class PlayListTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] args) {
			return fetchPlayList(args);
		}

		@Override
		protected void onPostExecute(Object playList) {
			handlePlayList((POVideoPlayList) playList);
		}

		protected POVideoPlayList fetchPlayList(Object... args) {
			return VideoApi.getPlayList(MediaView.buildStreamUrl(sourceUrl, sourceKey));
		}

		protected void handlePlayList(POVideoPlayList playData) {
			if (playData != null) {
				if (playData.getList() != null && playData.getList().size() > 0) {
					playList = playData.getList();
				} else {
					new StatisticsTask().execute(playData.status, "", "");
					playList = new ArrayList<POVideoPlay>();
				}
			} else {
				new StatisticsTask().execute(1000, "",
						"");
				playList = new ArrayList<POVideoPlay>();
			}
			playNext();
		}

	}

	/**
	 * Sends one quality report on a background thread. args[0] must be an Integer status; a null
	 * first argument skips the report.
	 */
	private class StatisticsTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] args) {
			return reportQuality(args);
		}

		protected Void reportQuality(Object... args) {
			if (args == null || args[0] == null)
				return null;
			Logger.info(logTag + " quality statistics");
			int status = (Integer) args[0];
			String level = "";
			String ip = "";
			// Level and IP stay empty until a play-list entry is being played.
			if (currentVideo != null) {
				level = currentVideo.name;
				ip = HostUtils.resolveHost(currentVideo.host);
			}
			// Overwrites the field with the time elapsed since its previous value; that elapsed
			// value is what gets reported.
			statStartTime = System.currentTimeMillis() - statStartTime;
			VideoApi.reportPlayQuality(sourceUrl, (int) duration, "", statStartTime,
					status, level, ip, VideoApplication.getUser().token);
			return null;
		}

	}

	/**
	 * Receives the playback position in milliseconds about every 100 ms while playing, despite the
	 * parameter's name.
	 */
	public interface ProgressListener {
		public void onProgress(int duration);
	}
}
