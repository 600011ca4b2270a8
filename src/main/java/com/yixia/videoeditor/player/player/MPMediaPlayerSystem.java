/*
 * Wraps Android's MediaPlayer behind IMPPlayer, doing source, surface and release work on a
 * private HandlerThread and relaying the player's callbacks to the thread that constructed the
 * object. setVideoURI, setSurface and release each send a message to MediaHandler, which creates
 * the MediaPlayer lazily, opens mUri with mHeaders and calls prepareAsync. Because the MediaPlayer
 * is built on that thread, its callbacks arrive there, and each one posts a Runnable to
 * mainThreadHandler before it changes state or calls a listener. mCurrentState moves through IDLE,
 * PREPARING, PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED and ERROR. The playback methods check
 * it through isInPlaybackState before they touch the player.
 */
package com.yixia.videoeditor.player.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.videoeditor.player.IMPPlayer;

import java.util.HashMap;
import java.util.Map;

public class MPMediaPlayerSystem implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,IMPPlayer {

	public static final String TAG = "MPMediaPlayerSystem";
	private boolean isRawVideo = false;//是否来自资产目录的路径
	private String ASSTES_NAME = "";//资产目录的视频名称
	/**
	 * Set through setUserStop; while it is true, start1 leaves the player alone and only records
	 * the target state.
	 */
	private boolean isUserStop = false;
	private boolean fistBufferStart = false;//标示是否第一次缓冲
	private String scid;
	private String sign;
	private Map<String, String> mHeaders;
	private IMOnVideoSizeChangedListener videoSizeChangedListener;
	private IMOnReleaseListener onReleaseListener;
	private IMPCompleteListener mOnCompletionListener;
	private IMPErrorListener errorListener;
	private IMPBufferUpdateListener bufferUpdateListener;
	private IMPPreparedListener mOnPreparedListener;
	private IMOnSeekCompleteListener mSeekCompleteListener;
	private IMOnDurationListenere durationListener;
	private IMPOnInfoListener mOnInfoListener;
	private Surface mSurfaceTexture;
	/**
	 * audioEnable holds the last value passed to setAudioEnable(boolean); audioEnableSet tells
	 * onPrepared whether such a value exists and should be applied.
	 */
	private boolean audioEnable = false;
	private boolean audioEnableSet = false;
	private AudioManager audioMng;
	/**
	 * Bound to the looper of the thread that runs the constructor; every posted callback Runnable
	 * runs there.
	 */
	Handler mainThreadHandler;

	private long mDuration;

	/**
	 * Stays 0 until the first report with a nonzero width and height arrives; it is written on the
	 * main thread.
	 */
	public int videoWidth;

	public int videoHeight;

	// all possible internal states
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_SUSPEND = 6;
	private static final int STATE_RESUME = 7;
	private static final int STATE_SUSPEND_UNSUPPORTED = 8;

	private boolean mIsVideoSizeKnown;
	/**
	 * Created lazily on the handler thread by initMediaPlayer and set back to null by
	 * stopPlayback.
	 */
	public MediaPlayer mMediaPlayer = null;
	private Uri mUri;

	// mCurrentState is the player's current state.
	// mTargetState is the state that a method caller intends to reach.
	// For instance, regardless the player's current state,
	// calling pause() intends to bring the object to a target state
	// of STATE_PAUSED.
	private int mCurrentState;
	private int mTargetState;

	private Context mContext;
	private int mCurrentBufferPercentage;
	/**
	 * Its looper belongs to mMediaHandlerThread, so the MediaPlayer it creates delivers its
	 * listener callbacks on that thread too.
	 */
	MediaHandler mMediaHandler;
	HandlerThread mMediaHandlerThread; 
	/***
     * 播放器操作的消息队列
	 */
	public class MediaHandler extends Handler {
		public MediaHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_PREPARE:// 设置播放路径
				try {
					Log.e(TAG, " new mediaPlayer this:"+MPMediaPlayerSystem.this);
					// initMediaPlayer reuses an existing player, and setDataSource on a player
					// that already has a source throws, which lands in the catch below; another
					// source takes a new instance, as release ends this one's thread.
					initMediaPlayer();
					// mHeaders may be null, in which case the request carries no extra headers.
					mMediaPlayer.setDataSource(mContext, mUri, mHeaders);
					if (mMediaPlayer != null) {
						mMediaPlayer.prepareAsync();
						// The state becomes PREPARING only after prepareAsync returns; onPrepared
						// later moves it to PREPARED on the main thread.
						mCurrentState = STATE_PREPARING;
					}
				} catch (Exception ex) {
					Log.e(TAG, "  exception.....");
					Log.e(TAG, "Unable to open content: " + mUri, ex);
					// A failure to open the source is reported to the error listener with what and
					// extra both 1, on the main thread like the player's own errors. Both states
					// go to ERROR, so isInPlaybackState stays false.
					mCurrentState = STATE_ERROR;
					mTargetState = STATE_ERROR;
					mainThreadHandler.post(new Runnable() {

						@Override
						public void run() {
							if (errorListener != null) {
								errorListener.onError(MPMediaPlayerSystem.this, 1, 1);
							}
						}

					});
				}
				break;
			case HANDLER_SETDISPLAY:// 设置视频显示画面
				try {
					// Creating the player here lets a surface be attached before any source has
					// been set.
					initMediaPlayer();
					// A null surface detaches the video output; a surface that is no longer valid
					// is skipped without raising an error.
					if (msg.obj == null) {
						mMediaPlayer.setSurface(null);
					} else {
						Surface surface = (Surface) msg.obj;
						if (surface.isValid()) {
							Log.e(TAG, "set surface player");
							mMediaPlayer.setSurface((Surface) msg.obj);
						}
					}
				} catch (Exception ex) {
					Log.e(TAG, " system player error");
				}
				break;
			// Only logs; prepareAsync is issued by the HANDLER_PREPARE case.
			case HANDLER_PREPARED_ASYNC:// 准备异步播放
				Log.e(TAG, " prepareAsync...."+MPMediaPlayerSystem.this);
				break;
			case HANDLER_RELEASE:// 释放所有资源
				// Teardown runs on the same handler thread that created the player.
				stopPlayback();
				break;
			}
		};
	}

	/**
	 * Message codes read by MediaHandler.handleMessage.
	 */
	public static final int HANDLER_PREPARE = 0;
	public static final int HANDLER_SETDISPLAY = 1;
	public static final int HANDLER_RELEASE = 2;
	public static final int HANDLER_PREPARED_ASYNC = 3;

	@Override
	public void rePlay() {
		restart();
	}

	@Override
	public void setUiViewShowMode(boolean show) {
	}

	@Override
	public void setUiBkGroundColor(int r, int g, int b) {

	}

	@Override
	public void setVideoSurfaceSize(int width, int height) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffer percentages arrive on the handler thread and reach the listener on the main
		// thread.
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				if(bufferUpdateListener!=null){
					bufferUpdateListener.onBufferingUpdate(MPMediaPlayerSystem.this,percent);
				}
			}
			
		});
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				// Completion keeps the player in a playback state, so start1 through restart can
				// start it again, and MediaPlayer then plays from the beginning.
				mCurrentState = STATE_PLAYBACK_COMPLETED;
				mTargetState = STATE_PLAYBACK_COMPLETED;
				if(mOnCompletionListener!=null){
					mOnCompletionListener.onCompletion(MPMediaPlayerSystem.this);
				}
			}
		});
	}

	@Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "Error: i=" + what + " currentState:" + mCurrentState + " mTargetState:" + mTargetState);
				// Only the first error is handled: once the state is ERROR, later errors are
				// logged and dropped. This also holds for errors that follow a failed prepare.
				if (mCurrentState != STATE_ERROR) {
					mCurrentState = STATE_ERROR;
					mTargetState = STATE_ERROR;
					release();
					if(errorListener!=null){
						errorListener.onError(MPMediaPlayerSystem.this,what,extra);
					}

				}
			}
		});
		// Returning false makes MediaPlayer call onCompletion as well, so the completion listener
		// also runs after an error.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
	            if (mOnInfoListener != null) {
	            	mOnInfoListener.onInfo(MPMediaPlayerSystem.this, what, extra);
	            }
			}
		});
		return false;
	}
 
	@Override
	public void onPrepared(MediaPlayer mp) {
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "onPrepared");
				// The target state is left as it is, and playback does not start here; callers
				// start it from the prepared listener or later.
				mCurrentState = STATE_PREPARED;
				// Applies a mute choice made before preparation, which setAudioEnable(boolean)
				// could not apply at that time.
				if (audioEnableSet) {
					setAudioEnable();
				}
				if(mOnPreparedListener!=null){
					mOnPreparedListener.onPrepared(MPMediaPlayerSystem.this);
				}
			}
			
		});
	}
	/**
	 * Must run on a thread with a Looper, because initVideoView builds mainThreadHandler with the
	 * no-argument Handler constructor.
	 */
	public MPMediaPlayerSystem(Context context) {
		super();
		Log.e(TAG, " system player this:"+this);
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
		mMediaPlayer = null;
		initVideoView(context);
	}
	@Override
	public void onSeekComplete(MediaPlayer mp) { 
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() { 
				if(mSeekCompleteListener!=null){
					mSeekCompleteListener.onSeekComplete(MPMediaPlayerSystem.this);
				}
			}
			
		});
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
		// Zero sizes are dropped before posting, so videoWidth and videoHeight keep their last
		// nonzero values.
		if (width == 0 || height == 0) {
			return;
		}
		mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				mIsVideoSizeKnown = true;
				videoHeight = height;
				videoWidth = width;
				getVideoWidth();
				getVideoHeight();
				if(videoSizeChangedListener!=null){
					videoSizeChangedListener.onVideoSizeChanged(MPMediaPlayerSystem.this, width, height);
				}

			}
			
		});

	}

	public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height,
			final int sar_num, final int sar_den) {
	}
 
	@Override
	public void release() {
		// The release message queues behind any pending prepare or surface messages, so those run
		// before teardown.
		fistBufferStart = false;
		Message msg = new Message();
		msg.what = HANDLER_RELEASE;
		mMediaHandler.sendMessage(msg);
		// quitSafely still handles the release queued above, then ends this player's thread.
		mMediaHandlerThread.quitSafely();
	}
	@Override
	public void restart(){
		try {
			// start1 repeats the playback-state and user-stop checks, so this only skips the call
			// when no player exists.
			if (mMediaPlayer != null) {
				start1();
			}
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
	}
	private void setSurface(Surface surface) {
		// Once release has ended the thread, the surface is neither stored nor sent.
		if (mMediaHandlerThread != null) {
			Log.e(TAG, " isAlive:" + mMediaHandlerThread.isAlive());
			if (mMediaHandlerThread.isAlive()) {
				// The surface is stored before the message is handled, even if the handler later
				// skips it as invalid.
				mSurfaceTexture = surface;
				Message msg = new Message();
				msg.what = HANDLER_SETDISPLAY;
				msg.obj = surface;
				mMediaHandler.sendMessage(msg);
			}
		}
	}
	/***
	 * 设置音频是否播放
	 * @param enable
	 */
	@Override
	public void setAudioEnable(boolean enable) {
		// The value is kept even when it cannot be applied yet, so onPrepared can apply it later.
		audioEnable = enable; 
		audioEnableSet = true;
		setAudioEnable();
	}

	private void setAudioEnable() {
		boolean enable=audioEnable;
		// Nothing is applied before the player is prepared; the chosen value is stored in
		// audioEnable and applied once the player is prepared.
		if (mMediaPlayer != null && audioMng != null && isInPlaybackState()) {
			try {
				float volume=1.0f;
				int vol=audioMng.getStreamVolume(AudioManager.STREAM_MUSIC);//当前音量
		        int max=audioMng.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//最大音量
		        // Scales the player to the current music-stream level: with vol 5 and max 15,
		        // volume is 5/15 ≈ 0.333 on both channels.
		        volume=(float)vol/max;
				Logger.e(TAG, " setAudioEnable:" + enable+" volume:"+volume);
				if (enable) {
					mMediaPlayer.setVolume(volume, volume);
				} else {
					// Muting acts on this player only and leaves the system stream volume
					// unchanged.
					mMediaPlayer.setVolume(0f, 0f);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Builds the handler thread once per instance; nothing here creates the MediaPlayer.
	 */
	private void initVideoView(final Context context) {
		Log.e(TAG, " start media handler");
		mContext = context;
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
		mMediaHandlerThread = new HandlerThread(TAG);
		mMediaHandlerThread.start(); 
		// HandlerThread.getLooper blocks until the thread started above has prepared its looper.
		mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
		mainThreadHandler=new Handler();
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}
  
	@Override
	public void setVideoPath(String uri, String tags, String mString) {
		Log.e(TAG, " setvideopath scid:"+tags);
		// Clears any asset-name state left by setPathVideoRaw before opening a plain URI.
		isRawVideo = false;
		ASSTES_NAME="";
		if (StringUtils.isNotEmpty(uri)) {
			// Passes null headers, which also clears mHeaders for later calls to setVideoURI(Uri).
			// An empty or null uri does nothing.
			setVideoURI(Uri.parse(uri), null);
		}
	}
	@Override
	public void setVideoPath(String uri, boolean isUnicomNetwork) {
		// When the flag is set, a new one-entry map replaces mHeaders. When it is clear, whatever
		// mHeaders held before, possibly null, is passed on.
		if(isUnicomNetwork){
			mHeaders = new HashMap<String, String>();
			mHeaders.put("Miaopai_Free_Tag", "unicom");
		}
		if (StringUtils.isNotEmpty(uri)) {
			setVideoURI(Uri.parse(uri), mHeaders);
		}
	}
	/**
	 * Stores the name and flag, then queues the same prepare message that setVideoURI sends.
	 */
	public void setPathVideoRaw(String vRaw){
		ASSTES_NAME=vRaw;
		isRawVideo=true;
		Message msg = new Message();
			msg.what = HANDLER_PREPARE;
			mMediaHandler.sendMessage(msg);
	}
	@Override
	public void setSurface(Surface surface, int width, int height) {
		Log.e(TAG, " setSurface");
		setSurface(surface);
	}

	public void setVideoURI(Uri uri) {
		// Reuses the headers from the previous call.
		setVideoURI(uri, mHeaders);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		Log.e(TAG, " setVideoURI");
		// uri must be non-null, since mUri.toString() is called below.
		mUri = uri;
		mHeaders = headers;
		Message msg = new Message();
		msg.what = HANDLER_PREPARE;
		msg.obj = new MediaSource(mUri.toString(), headers, false);
		mMediaHandler.sendMessage(msg);
	}

	@Override
	public void prepare() {
		Message msg = new Message();
		msg.what = HANDLER_PREPARED_ASYNC;
		mMediaHandler.sendMessage(msg);
	}
	private class MediaSource {
		MediaSource(String url2, Map<String, String> headers2, boolean b) {
			url = url2;
			headers = headers2;
			flag = b;
		}

		String url;
		Map<String, String> headers;
		boolean flag;
	}

	// 进入空闲状态
	public void stopPlayback() {
		Log.e(TAG, " stop playback MPMediaPlayerSystem:"+this);
		try {
			if (mMediaPlayer != null) {
				// The release listener runs on the handler thread, not the main thread, and runs
				// before the player is stopped.
				if(onReleaseListener!=null){
					onReleaseListener.onRelease();
				}
				// stop, reset, then release frees native resources. Afterwards the state returns
				// to IDLE; the handler thread ends after this, so a new source needs a new instance.
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
				mCurrentState = STATE_IDLE;
				mTargetState = STATE_IDLE;
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Runs only on the handler thread. It registers this object for every MediaPlayer callback the
	 * class implements and is a no-op when a player already exists.
	 */
	private void initMediaPlayer() {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// audioMng is first assigned here, so setAudioEnable and resetMute do nothing before
			// the first prepare or surface message.
			audioMng=(AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
		}
	}
 
	@Override
	public void setVolume(float v1, float v2) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(v1, v2);
		}
	}

	@Override
	public void setUserStop(boolean userStop) {
		Log.e(TAG, " setUserStop = "+userStop);
		isUserStop = userStop;
	}
	@Override
	public boolean getUserStop() {
		return isUserStop;
	}
	/**
	 * Unmutes the music stream through AudioManager, which affects the whole device stream and not
	 * just this player.
	 */
	public void resetMute(){
		if(audioMng!=null){
			audioMng.setStreamMute(audioMng.STREAM_MUSIC, false);
		}
	}
	@Override
	public boolean isPlaying() {
		// Returns false outside a playback state and when MediaPlayer throws.
		boolean isSPlay=false;
		Log.e(TAG, " isPlaying");
		try {
			if (isInPlaybackState()) {
				if (mMediaPlayer.isPlaying()) {
					isSPlay= true;
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
		return isSPlay;
	}
	@Override
	public boolean isPause() {
		Log.e(TAG, " isPause");
		// True only after pause() actually paused a playing player; a pause request made before
		// preparation leaves it false.
		return isInPlaybackState()&&mCurrentState==STATE_PAUSED;
	}
	protected boolean isInPlaybackState() {
		// True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, which are the states where
		// MediaPlayer accepts start, pause, seek and position queries.
		return (mMediaPlayer != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}

	@Override
	public void start1() {
		try {
			// mTargetState records the request even when the player is not ready or isUserStop
			// blocks the start.
			if (isInPlaybackState() && !isUserStop) {
				mMediaPlayer.start();
				mCurrentState = STATE_PLAYING;
			}
			mTargetState = STATE_PLAYING;
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
	}
	 
	@Override
	public void pause() {
		try {
			if (isInPlaybackState()) {
				// A player that is already paused or not playing keeps its current state; only the
				// target becomes PAUSED.
				if (mMediaPlayer.isPlaying()) {
					Log.e(TAG, " pause...");
					mMediaPlayer.pause();
					mCurrentState = STATE_PAUSED;
				}
			}
			mTargetState = STATE_PAUSED;
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
	}
	@Override
	public long getDuration() {
		try {
			// Caches the value in mDuration and returns 0 outside a playback state. MediaPlayer
			// itself reports -1 when no duration is available.
			if (isInPlaybackState()) {
						mDuration=mMediaPlayer.getDuration();
				return mDuration;
			} 
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
		return 0;
	}
	 

	@Override
	public long getCurrentPosition() {
		long mPos=0;
		try {
			// Returns 0 milliseconds outside a playback state or on an exception.
			if (mMediaPlayer != null && isInPlaybackState()) {
				mPos=mMediaPlayer.getCurrentPosition();
			} 
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
		return mPos;
	}

	@Override
	public void seekTo(long pos) {
		try {
			if (isInPlaybackState()) {
				if (mMediaPlayer != null) {
					// The long position is narrowed to int milliseconds, so 3,000,000,000 wraps to
					// -1,294,967,296.
					mMediaPlayer.seekTo((int) pos);
				} 
			}
		} catch (Exception ex) {
			Log.e(TAG, " system player error");
		}
	}
	 
	/**
	 * Each listener setter only stores the reference. Posted Runnables read the field when they
	 * run, so a listener set after an event was queued still receives that event.
	 */
	@Override
	public void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener listener) {
		videoSizeChangedListener=listener;
	}

	@Override
	public void setOnReleaseListener(IMOnReleaseListener listener) {
		onReleaseListener=listener;
	}
	@Override
	public void setOnErrorListener(IMPErrorListener listener) {
		errorListener=listener;
	}

	@Override
	public void setOnBufferUpdateListener(IMPBufferUpdateListener listener) {
		bufferUpdateListener=listener;
	}

	@Override
	public void setOnPrepareListener(IMPPreparedListener listener) {
		mOnPreparedListener=listener;
	}

	@Override
	public void setOnSeekCompleteListener(IMOnSeekCompleteListener listener) {
		mSeekCompleteListener=listener;
	}


	@Override
	public void setOnCompletionListener(IMPCompleteListener listener) {
		mOnCompletionListener=listener;
	}
	@Override
	public void setOnInfoListener(IMPOnInfoListener listener) {
		mOnInfoListener=listener;
	}

}
