/*
 * Plays a just-recorded video in a square preview area and lets the user share it or go back to
 * record again. onCreate reads the recording's paths, duration and theme data from the launching
 * intent, and shareVideo forwards them to ShareVideoActivity. Once the player is prepared,
 * playback starts, and a background ProgressThread posts a tick every 200 ms. The main-thread
 * handler turns each tick into a seek bar position and a time label. The seeking flag, set by
 * SeekListener, suppresses those ticks while the user drags, and lifecycle callbacks pause, resume
 * and release the view.
 */
package com.yixia.videoeditor.recorder.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.view.VideoTimeLineView;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.widget.SurfaceVideoView;
import com.yixia.widget.toast.ToastUtils;

public class VideoPreviewDefThemeActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.OnPlayStateListener {

	private SeekBar seekBar;
	private TextView currentTimeText, durationText;
	/**
	 * Position in milliseconds shown by the seek bar and time label: written by progress ticks
	 * during playback and by the seek bar while dragging, then read by onStopTrackingTouch as the
	 * seek target.
	 */
	private volatile int currentPosition;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch, so progress ticks do not
	 * overwrite the position the user is dragging to.
	 */
	private boolean seeking;
	private Handler progressHandler;
	private ProgressThread progressThread;
	/**
	 * Set only when onPause actually paused a playing video, so onResume restarts playback only if
	 * it was running before.
	 */
	private boolean resumeAfterPause;
	private SurfaceVideoView videoView;
	private View playStatusView, loadingView;
	private Button shareButton, againButton;

	private String key;
	private String path;
	private String capture;
	private int duration;
	private int maxDuration;
	private MediaObject mediaObject;
	private String topic;
	private String videoPath;
	private String themeId;
	private String themeName;
	private String screenshot;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for the whole preview, since the user may watch without touching
		// the screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initProgressHandler();
		key = getIntent().getStringExtra("key");
		path = getIntent().getStringExtra("path");
		capture = getIntent().getStringExtra("capture");
		// Duration is clamped to at least 3000 ms: a missing extra or a value of 1800 both become
		// 3000, and this is the seek bar maximum and the displayed total.
		duration = getIntent().getIntExtra("duration", 3000);
		if (duration < 3000) {
			duration = 3000;
		}
		maxDuration = getIntent().getIntExtra("maxDuration", 10000);
		topic = getIntent().getStringExtra("topic");
		screenshot = getIntent().getStringExtra("screenshot");
		themeId = getIntent().getStringExtra("themeId");
		title = getIntent().getStringExtra("title");
		themeName = getIntent().getStringExtra("themeName");
		if (!(FileUtils.checkFile(path) && FileUtils.checkFile(capture))) {
			ToastUtils.show(R.string.record_publish_check_faild);
		} else {
			// The media object is not used here; it is only passed on to the share screen.
			mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
			// Reads the same "path" extra as above, so videoPath equals path.
			videoPath = getIntent().getStringExtra("path");
			if (StringUtils.isEmpty(videoPath)) {
				super.finish();
			} else {
				setContentView(R.layout.activity_video_preview_by_deftheme);
				titleTextView.setText(R.string.record_camera_with_default_theme_preview_title);
				titleLeftTextView.setOnClickListener(this);
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setOnClickListener(this);
				videoView = (SurfaceVideoView) findViewById(R.id.videoview);
				playStatusView = findViewById(R.id.play_status);
				loadingView = findViewById(R.id.loading);

				View previewLayout = findViewById(R.id.preview_layout);
				ViewGroup.LayoutParams para = previewLayout.getLayoutParams();
				// Sets the preview container's height to the screen width, giving a square area
				// for the video.
				para.height = ScreenUtils.getScreenWidth((Context) this);
				videoView.setOnPreparedListener(this);
				videoView.setOnPlayStateListener(this);
				videoView.setOnErrorListener(this);
				videoView.setOnClickListener(this);
				videoView.setOnInfoListener(this);
				videoView.setOnCompletionListener(this);
				// Setting the path starts preparation, and onPrepared then starts playback, so all
				// listeners are attached before this call.
				videoView.setVideoPath(videoPath);

				currentTimeText = (TextView) findViewById(R.id.txt_currentplaytime);
				durationText = (TextView) findViewById(R.id.txt_duartion);
				seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
				// The seek bar works in milliseconds, matching getCurrentPosition and seekTo.
				seekBar.setMax(duration);
				durationText.setText(VideoTimeLineView.formatTime(duration));
				seekBar.setOnSeekBarChangeListener(new SeekListener());

				shareButton = (Button) findViewById(R.id.share_video_btn);
				shareButton.setOnClickListener(this);
				againButton = (Button) findViewById(R.id.recorder_again_btn);
				againButton.setOnClickListener(this);
			}
		}
	}

	private void initProgressHandler() {
		// This handler is created on the main thread in onCreate, so ticks sent from
		// ProgressThread are handled there, where view updates are allowed.
		progressHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				// progress tick from ProgressThread
				case 104:
					if (!seeking && videoView != null) {
						// The reported position can exceed the clamped duration;
						// updateProgressText caps the label, e.g. 3200 is shown as 3000 when
						// duration is 3000.
						currentPosition = videoView.getCurrentPosition();
						seekBar.setProgress(currentPosition);
						updateProgressText();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void shareVideo() {
		Intent intent = new Intent(this, ShareVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("topic", topic);
		bundle.putString("title", title);
		bundle.putString("themeId", themeId);
		bundle.putString("key", key);
		bundle.putString("path", path);
		bundle.putString("capture", capture);
		bundle.putSerializable("extra_media_object", mediaObject);
		bundle.putInt("maxDuration", maxDuration);
		bundle.putInt("duration", duration);
		// Both import flags are false, marking the video as recorded rather than imported.
		bundle.putBoolean("extra_media_import_image", false);
		bundle.putBoolean("extra_media_import_video", false);
		bundle.putString("screenshot", screenshot);
		bundle.putString("themeName", themeName);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// restore video status
		if (videoView != null && resumeAfterPause) {
			resumeAfterPause = false;
			// A video that has played to its end is restarted from the beginning instead of
			// resumed at the end position.
			if (videoView.isComplete()) {
				videoView.restart();
			} else {
				videoView.start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && (videoView.isPlaying())) {
			resumeAfterPause = true;
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (progressThread != null) {
			stopProgressThread();
		}
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Applies the current system volume before playback begins.
		videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
		// The player is not playing when it has just been prepared, so togglePlayback takes its
		// start branch and also launches the progress thread.
		togglePlayback();
	}

	// forward the volume keys to the video view
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys are also passed to super, so the system's own volume handling still runs.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (videoView != null) {
				videoView.handleVolumeKey(this, event);
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStateChanged(boolean playing) {
		playStatusView.setVisibility(playing ? View.GONE : View.VISIBLE);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (!isFinishing()) {
			ToastUtils.show(R.string.video_import_faild);
		}
		// The activity finishes on any playback error, and the toast is skipped if it is already
		// finishing.
		super.finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			super.finish();
			break;
		case R.id.titleRight:
			shareVideo();
			break;
		case R.id.videoview:
			// A tap on the video pauses it when playing and starts it otherwise.
			if (videoView.isPlaying()) {
				pausePlayback();
			} else {
				togglePlayback();
			}
			break;
		case R.id.share_video_btn:
			shareVideo();
			break;
		case R.id.recorder_again_btn:
			super.finish();
			break;
		}
	}

	private void pausePlayback() {
		if (videoView != null && (videoView.isPlaying())) {
			videoView.pause();
			loadingView.setVisibility(View.GONE);
			playStatusView.setVisibility(View.VISIBLE);
			stopProgressThread();
		}
	}

	private void togglePlayback() {
		if (videoView == null) {
			return;
		}
		// Each branch updates the status overlays and the progress thread along with the player,
		// so the play icon and ticks stay in step with playback.
		if (videoView.isPlaying()) {
			videoView.pause();
			loadingView.setVisibility(View.GONE);
			playStatusView.setVisibility(View.VISIBLE);
			stopProgressThread();
		} else {
			videoView.start();
			playStatusView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			startProgressThread();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!isFinishing()) {
			// Restarting on completion makes the preview loop until the user leaves.
			videoView.restart();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Rendering has begun, so the view's background is cleared to reveal the video frames;
		// setBackground exists only from API 16, hence the version branch.
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			if (ScreenUtils.hasJellyBean()) {
				videoView.setBackground(null);
			} else {
				videoView.setBackgroundDrawable(null);
			}
			break;
		// Pauses during buffering and starts again when buffering ends.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (!isFinishing()) {
				videoView.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (!isFinishing()) {
				videoView.start();
			}
			break;
		}
		return false;
	}

	class SeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Logger.log("devuser", "seekto>" + currentPosition);
			// Seeks to the position last set by onProgressChanged while dragging.
			videoView.seekTo(currentPosition);
			seeking = false;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seeking) {
				currentPosition = seekBar.getProgress();
				updateProgressText();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Playback is paused and the progress thread stopped before dragging, so ticks and
			// playback do not move the thumb during the drag.
			pausePlayback();
			seeking = true;
		}

	}

	private void updateProgressText() {
		// 设置当前时间
		currentTimeText.setText(VideoTimeLineView.formatTime(currentPosition > duration ? duration : currentPosition));
	}

	/**
	 * start progress updates
	 */
	private void startProgressThread() {
		// stopProgressThread clears the reference, so each start after a stop creates a new
		// thread; the isAlive check avoids starting a thread that is already running.
		if (progressThread == null) {
			progressThread = new ProgressThread(200);
		}
		if (!progressThread.isAlive()) {
			progressThread.start();
		}
	}

	/**
	 * stop progress updates
	 */
	private void stopProgressThread() {
		if (progressThread != null) {
			// Interrupting ends the thread's sleep loop; the reference is cleared so a fresh
			// thread is created next time.
			progressThread.interrupt();
			progressThread = null;
		}
	}

	/**
	 * progress thread
	 */
	class ProgressThread extends Thread {
		int delay;

		public ProgressThread(int delay) {
			this.delay = delay;
		}

		@Override
		public void run() {
			// An interrupt from stopProgressThread ends this thread. The handler filters the ticks
			// by the seeking flag and a null videoView.
			while (true) {
				try {
					sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
				// Sends only a signal with no data; the handler reads the position itself on the
				// main thread.
				progressHandler.sendEmptyMessage(104);
			}
		}
	}
}
