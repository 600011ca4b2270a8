/*
 * Wraps the Vitamio video view so that a stream id is looked up on a background task and the first
 * entry of the fetched play list is opened as a URI. A failed lookup is sent to a statistics
 * endpoint with code 1000 and passed to the caller's error listener as 2000/2000. Error, info and
 * completion events from the player pass through fixed forwarders installed at construction, and
 * the public setters only change which listener they forward to. start() arms a progress loop that
 * posts the current position every 100 ms until reset() or stopPlayback() marks the view released.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.util.handler.TimedMessageSender;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.VideoApi;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.HostUtils;
import com.yixia.videoeditor.po.POVideoPlay;
import com.yixia.videoeditor.po.POVideoPlayList;

import io.vov.vitamio.MediaPlayer;

import java.util.List;

public class VitamioSurfaceVideoView extends io.vov.vitamio.widget.VideoView {
	private Uri videoUri;
	private String logTag = "VideoView";
	private boolean userStop = false;
	private TimedMessageSender progressHelper;
	private AudioManager audioManager;
	private MediaPlayer.OnCompletionListener completionListener;
	protected Thread thread;
	protected boolean released = false;
	protected boolean reportPaused = false;
	private String videoId, videoPath;
	private long playStartTime;
	private POVideoPlay currentPlay;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer mediaPlayer;

	private PositionListener durationListener;
	private List<POVideoPlay> playList;

	/**
	 * Returns true whether or not a caller listener is set. It is also called directly from
	 * applyPlayList, where the player argument may still be null.
	 */
	private MediaPlayer.OnErrorListener errorForwarder = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
			if (errorListener != null) {
				errorListener.onError(mediaplayer, what, extra);
			}
			return true;
		}
	};

	private MediaPlayer.OnInfoListener infoForwarder = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mediaplayer, int what, int extra) {
			// Caches the player the first time any info event arrives; until then the progress
			// loop reports nothing.
			mediaPlayer = mediaplayer;
	        if (1001 == what) {
	            Logger.log(" VITAMIO--TYPE_CHECK  stype  not include  onInfo mediaplayer unknow type ");
	        }
            // re-initialise the audio track
	        if (704 == what) {
	        	mediaplayer.audioInitedOk(mediaplayer.audioTrackInit());
	        }
			if (infoListener != null) {
				infoListener.onInfo(mediaplayer, what, extra);
			}
			return true;
		}
	};

	private MediaPlayer.OnCompletionListener completionForwarder = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (completionListener != null) {
				completionListener.onCompletion(mp);
			}
		}
	};

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener mErrorListener) {
		this.errorListener = mErrorListener;
	}

	/**
	 * The delegated constructor already runs initHelper, so with this constructor it runs twice
	 * and progressHelper is replaced by a second sender.
	 */
	public VitamioSurfaceVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initHelper(context);
	}

	public VitamioSurfaceVideoView(Context context) {
		super(context);
		initHelper(context);
	}

	public VitamioSurfaceVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHelper(context);
	}

	private void initHelper(Context context) {
		this.progressHelper = new TimedMessageSender(progressCallback);
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Uses super because this class overrides setOnErrorListener to store the caller's
		// listener; going through the override would make errorForwarder forward to itself.
		super.setOnErrorListener(errorForwarder);
		setOnInfoListener(infoForwarder);
		setOnCompletionListener(completionForwarder);
	}

	public void setUserStop(boolean stop) {
		this.userStop = stop;
	}

	@Override
	public void start() {
		// While userStop is set, start() does nothing at all, so neither playback nor the progress
		// loop begins.
		if (userStop)
			return;
		super.start();
		released = false;
		// Pending ticks are cleared first so that repeated start() calls leave one progress loop
		// rather than several.
		progressHelper.removeMessages(0);
		progressHelper.sendMessage(0);
	}

	public void setMute(boolean mute) {
		if (audioManager != null)
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Mute state changes only when the requested state differs from whether the music volume
		// is zero; for example, mute=true with volume 0 does nothing.
		if (audioManager != null
				&& mute != (audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)) {
			audioManager
					.setStreamMute(AudioManager.STREAM_MUSIC, mute ? true
							: false);
		}
	}

	/**
	 * The url argument is not used; the id and path are stored first because the task reads them
	 * on its worker thread.
	 */
	public void setVideoPath(String url, String videoId, String videoPath) {
		this.videoPath = videoPath;
		this.videoId = videoId;
		new PlayListTask().execute();
	}

	/** Plays the stream of the given id through its fetched play list. */
	public void startPlay(String scid) {
		setVideoPath(null, scid, null);
	}

	private void openUri(String videoPath) {
		videoUri = Uri.parse(videoPath);
		this.setVideoURI(videoUri);
	}

	/**
	 * Consumes the head of the play list and opens it as scheme+host+path+"?"+sign. A null head is
	 * not removed, yet true is still returned.
	 */
	private boolean playNextItem() {
		if (playList == null || playList.size() <= 0)
			return false;
		currentPlay = playList.get(0);
		if (currentPlay != null) {
			playList.remove(0);
			String videoPath = currentPlay.scheme + currentPlay.host + currentPlay.path + "?"
					+ currentPlay.sign;
			openUri(videoPath);
		}
		return true;
	}

	public void setInfoListener(MediaPlayer.OnInfoListener mInfoListener) {
		this.infoListener = mInfoListener;
	}

	public void setCompletionListener(
			MediaPlayer.OnCompletionListener mCompletionListener) {
		this.completionListener = mCompletionListener;
	}

	class PlayListTask extends AsyncTask<Void, Void, POVideoPlayList> {

		/**
		 * The system calls this to perform work in a worker thread and delivers
		 * it the parameters given to AsyncTask.execute()
		 */
		@Override
		protected POVideoPlayList doInBackground(Void... params) {
			return fetchPlayList(params);
		}

		protected POVideoPlayList fetchPlayList(Void... params) {
			POVideoPlayList list = VideoApi.getPlayList(MediaView.buildStreamUrl(
					videoId, videoPath));
			return list;
		}

		/**
		 * The system calls this to perform work in the UI thread and delivers
		 * the result from doInBackground()
		 */
		@Override
		protected void onPostExecute(POVideoPlayList result) {
			applyPlayList(result);
		}

		/**
		 * Runs on the UI thread; a null or empty result is treated as a failure rather than
		 * leaving the view idle.
		 */
		protected void applyPlayList(POVideoPlayList result) {
			if (result != null && result.getList() != null
					&& result.getList().size() > 0) {
				playList = result.getList();
				playNextItem();
			} else {
				new PlayStatTask().execute(1000);
				errorForwarder.onError(mediaPlayer, 2000, 2000);
			}
		}
	}

	/**
	 * 用来发送统计信息
	 * 
	 */
	private class PlayStatTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			return sendPlayStat(params);
		}

		protected Void sendPlayStat(Object... params) {
			// The first argument must be an Integer error code, as the cast below requires; a null
			// first argument skips the report.
			if (params == null || params[0] == null)
				return null;
			int errorcode = (Integer) params[0];
			String usename = "";
			String videoUrl = "";
			if (currentPlay != null) {
				usename = currentPlay.name;
				videoUrl = HostUtils.resolveHost(currentPlay.host);
			}
			// Elapsed time is reported as 0 while playStartTime is still 0.
			long costTime = playStartTime != 0 ? System.currentTimeMillis()
					- playStartTime : 0;
			VideoApi.reportPlayQuality(videoId, getDuration(), "", costTime,
					errorcode, usename, videoUrl, VideoApplication
							.getToken());
			return null;
		}
	};

	public static interface PositionListener {
		void onProgress(long position);
	}

	/**
	 * Cancels pending progress messages and clears the playback state flags.
	 */
	public void reset() {
		progressHelper.removeMessages(0);
		// Setting released stops the loop at its next tick, and removeMessages drops any tick
		// already queued.
		released = true;
		thread = null;
		reportPaused = false;
	}

	public void setOnDurationListener(
			PositionListener mDurationListener) {
		this.durationListener = mDurationListener;
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		reset();
	}

	private Handler.Callback progressCallback = new Handler.Callback() {

		public boolean handleMessage(Message message) {
			// Position is reported only with a listener set, reporting not paused, and a player
			// already seen through an info event.
			if (durationListener != null && !reportPaused && mediaPlayer != null) {
				durationListener.onProgress(getCurrentPosition());
			}
			// Ticks every 100 ms from start() until reset() marks the view released.
			if (!released)
				progressHelper.sendMessage(0, 100);
			return false;
		}
	}; // end progressCallback

	public boolean touchDisabled = false;

	/**
	 * Passing true disables touch handling.
	 */
	public void setOnTouchEvent(boolean touch) {
		this.touchDisabled = touch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled the event is not consumed and the parent view's handling is
		// skipped.
		return touchDisabled ? false : super.onTouchEvent(event);
	}

}
