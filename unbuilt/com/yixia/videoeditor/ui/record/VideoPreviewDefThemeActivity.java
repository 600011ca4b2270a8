/*
 * Shows a recorded clip in a square preview that loops, with a seek bar and time labels, and
 * passes the recording's extras on to the share screen. onCreate reads the intent extras, checks
 * that the files exist, wires the views and loads the video, and onPrepared then starts playback.
 * While playing, a ProgressTicker thread sends message 104 every 200 ms, and progressHandler
 * handles it on the main thread by copying the player position into the seek bar and current-time
 * label. A drag on the seek bar sets isSeeking, which blocks those updates until the drag ends and
 * the player seeks to the chosen position. onPause and onResume use wasPlaying to pause and resume
 * the video across the lifecycle.
 */
package com.yixia.videoeditor.ui.record;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.view.VideoTimeLineView;
import com.yixia.videoeditor.ui.widget.SurfaceVideoView;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

public class VideoPreviewDefThemeActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, SurfaceVideoView.PlayStateListener {

	/**预览视频**/
	private SurfaceVideoView videoView;
	/**播放器暂停状态的图片**/
	private View playStatusView;
	/**播放视频的进度条**/
	private SeekBar progressBar;
	/**当前播放的时间**/
	private TextView currentTimeView;
	/**视频时间**/
	private TextView durationView;

	/**分享**/
	private Button shareButton;
	/**重录**/
	private Button recordAgainButton;

	/**拍摄的视频文件为key**/
	private String key;
	/**拍摄的视频文件**/
	private String sourcePath;
	/**拍摄的视频截图文件**/
	private String capturePath;
	/**视频的时长**/
	private int duration;
	/**可录制的最大时长**/
	private int maxDuration;
	/**拍摄的物体**/
	private MediaObject mediaObject;
	/**当前预览的视频（临时使用）**/
	private String previewPath;
	/**短视频话题**/
	private String topic;
	/**截屏地址**/
	private String screenshotPath;
	/**主题ID**/
	private String themeId;
	/**视频的标题**/
	private String title;
	/**主题名称**/
	private String themeName;

	/**Loading框**/
	private View loadingView;

	/**
	 * Position shown by the seek bar and label, in the same unit as duration; progressHandler
	 * writes it from the player, and SeekListener writes it while the user drags.
	 */
	private volatile int currentPosition;
	private Handler progressHandler;
	/**
	 * True from the first touch on the seek bar until it is released, so ticker updates do not
	 * pull the thumb away from the user's finger.
	 */
	private boolean isSeeking;
	/**
	 * Null whenever no ticker runs; a Thread cannot be started twice, so each restart builds a new
	 * one.
	 */
	private ProgressTicker progressTicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initProgressHandler();
		// 获取参数
		key = getIntent().getStringExtra("key");
		sourcePath = getIntent().getStringExtra("path");
		capturePath = getIntent().getStringExtra("capture");
		// Short clips are raised to 3000; for example, a 1200 extra becomes 3000, so the seek bar
		// maximum and duration label never go below that value.
		duration = getIntent().getIntExtra("duration", 3000);
		if (duration < 3000) {
			duration = 3000;
		}
		maxDuration = getIntent().getIntExtra("maxDuration", 10000);
		topic = getIntent().getStringExtra("topic");
		screenshotPath = getIntent().getStringExtra("screenshot");
		themeId = getIntent().getStringExtra("themeId");
		title = getIntent().getStringExtra("title");
		themeName = getIntent().getStringExtra("themeName");
		// If either file is missing, only a toast is shown and setup stops before the content view
		// is set, so every view field stays null.
		if (!FileUtils.exists(sourcePath) || !FileUtils.exists(capturePath)) {
			// 校验是不是视频文件不存在
			ToastUtils.showToast(R.string.record_publish_check_faild);
			return;
		}
		this.mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
		// Reads the same "path" extra as sourcePath; an empty value closes the screen instead.
		previewPath = getIntent().getStringExtra("path");
		if (StringUtils.isEmpty(previewPath)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_video_preview_by_deftheme);
		// 标题
		titleText.setText(R.string.record_camera_with_default_theme_preview_title);
		titleLeft.setOnClickListener(this);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);

		videoView = (SurfaceVideoView) findViewById(R.id.videoview);
		playStatusView = findViewById(R.id.play_status);
		loadingView = findViewById(R.id.loading);
		// 预览框设置高度
		findViewById(R.id.preview_layout).getLayoutParams().height = ScreenUtils.getScreenWidth(this);
		// The listeners are attached before the path is set, so the end of preparation reaches
		// onPrepared, which starts playback.
		videoView.setOnPreparedListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		// 加载视频
		videoView.setVideoPath(previewPath);

		currentTimeView = (TextView) findViewById(R.id.txt_currentplaytime);
		durationView = (TextView) findViewById(R.id.txt_duartion);
		progressBar = (SeekBar) findViewById(R.id.video_seek_bar);
		// With a range of 0..duration, seek bar progress values can be used directly as playback
		// positions.
		progressBar.setMax(duration);
		durationView.setText(VideoTimeLineView.formatTime(duration));
		progressBar.setOnSeekBarChangeListener(new SeekListener());
		// 分享
		shareButton = (Button) findViewById(R.id.share_video_btn);
		shareButton.setOnClickListener(this);
		// 重新录制
		recordAgainButton = (Button) findViewById(R.id.recorder_again_btn);
		recordAgainButton.setOnClickListener(this);
	}

	private void initProgressHandler() {
		// The no-argument Handler binds to the main looper here, so ticker messages sent from the
		// background thread update views on the UI thread.
		progressHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 104:
					// Skips the tick during a drag, or after onDestroy has cleared videoView.
					if (!isSeeking && videoView != null) {
						currentPosition = videoView.getCurrentPosition();
						progressBar.setProgress(currentPosition);
						updateCurrentTime();
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	/**
	 * 打开分享
	 */
	private void openShareActivity() {
		// Forwards the recording extras to the share screen and sets both import flags to false.
		Intent intent = new Intent(this, ShareVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("topic", topic);
		bundle.putString("title", title);
		bundle.putString("themeId", themeId);
		bundle.putString("key", key);
		bundle.putString("path", sourcePath);
		bundle.putString("capture", capturePath);
		bundle.putSerializable("extra_media_object", mediaObject);
		bundle.putInt("maxDuration", maxDuration);
		bundle.putInt("duration", duration);
		bundle.putBoolean("extra_media_import_image", false);
		bundle.putBoolean("extra_media_import_video", false);
		bundle.putString("screenshot", screenshotPath);
		bundle.putString("themeName", themeName);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	/**
	 * Set only when onPause actually paused a playing video; onResume clears it once it has acted
	 * on it.
	 */
	private boolean wasPlaying;

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null && wasPlaying) {
			wasPlaying = false;
			// A player released while the screen was away must be reopened; otherwise playback
			// simply resumes.
			if (videoView.isReleased()) {
				videoView.reOpen();
			}else {
				videoView.start();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			wasPlaying = true;
			videoView.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The ticker is stopped first; videoView is then nulled so that late ticker messages see
		// null and skip the update.
		if (progressTicker != null) {
			stopProgressTicker();
		}
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
		// The player has just been prepared and is not yet playing, so togglePlayback takes its
		// start branch and also starts the ticker.
		togglePlayback();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (videoView != null) {
				videoView.handleVolumeKey(this,event);
			}
			break;
		}
		// Volume keys still reach super, so default key handling runs after the video view has
		// seen them.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		playStatusView.setVisibility(playing ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// finish() runs before the return, and returning false lets the player also report
		// completion, where the isFinishing check stops reOpen.
		if (!isFinishing()) {
			ToastUtils.showToast(R.string.video_import_faild);
		}
		finish();
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 左返回
		case R.id.titleLeft:
			finish();
			break;
		// 右发布
		case R.id.titleRight:
			openShareActivity();
			break;
		case R.id.videoview:
			// Tapping the video pauses it when playing and starts it otherwise.
			if (videoView.isPlaying()) {
				pausePlayback();
			} else {
				togglePlayback();
			}
			break;
		case R.id.share_video_btn:
			openShareActivity();
			break;
		case R.id.recorder_again_btn:
			// 重新拍摄,返回到拍摄界面
			finish();
			break;
		}
	}

	/**
	 * 暂停播放
	 */
	private void pausePlayback() {
		// Does nothing when already paused, so the ticker is stopped only together with a real
		// pause.
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
			loadingView.setVisibility(View.GONE);
			playStatusView.setVisibility(View.VISIBLE);
			stopProgressTicker();
		}
	}

	/**
	 * 播放|停止播放
	 */
	private void togglePlayback() {
		if (null == videoView) {
			return;
		}
		// Pausing shows the paused-state image and stops the ticker; starting hides it and starts
		// the ticker.
		if (videoView.isPlaying()) {
			videoView.pause();
			loadingView.setVisibility(View.GONE);
			playStatusView.setVisibility(View.VISIBLE);
			stopProgressTicker();
		} else {
			videoView.start();
			playStatusView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			startProgressTicker();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 循环播放
		if (!isFinishing()) {
			// Looping is done by reopening the clip; the ticker is not stopped here.
			videoView.reOpen();
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Once the first frame renders, the background is cleared so it no longer covers the
		// video; setBackground needs Jelly Bean, and older versions use setBackgroundDrawable.
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			if (ScreenUtils.hasJellyBean()) {
				videoView.setBackground(null);
			} else {
				videoView.setBackgroundDrawable(null);
			}
			break;
		// Playback pauses while the player buffers and restarts when buffering ends, unless the
		// screen is closing.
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

	/**
	 * 更新当前播放位置的时间
	 */
	private void updateCurrentTime() {
		// Clamps the label to duration; for example, a position of 3150 with a duration of 3000
		// shows 3000.
		currentTimeView.setText(VideoTimeLineView.formatTime(currentPosition > duration ? duration : currentPosition));
	}

	private void startProgressTicker() {
		// The isAlive check keeps an already running ticker from being started again, which would
		// throw.
		if (progressTicker == null) {
			progressTicker = new ProgressTicker(200);
		}
		if (!progressTicker.isAlive()) {
			progressTicker.start();
		}
	}

	private void stopProgressTicker() {
		if (progressTicker != null) {
			// interrupt ends the thread's sleep, so run returns; clearing the field makes the next
			// start build a fresh thread.
			progressTicker.interrupt();
			progressTicker = null;
		}
	}

	class ProgressTicker extends Thread {

		int interval;

		public ProgressTicker(int sampleInterval) {
			this.interval = sampleInterval;
		}

		public void run() {
			while (true) {
				try {
					// An interrupt that arrives during sendEmptyMessage leaves the flag set, so
					// the next sleep throws at once and the loop still ends.
					sleep(interval);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				progressHandler.sendEmptyMessage(104);
			}
		}
	}

	class SeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the last dragged position; playback stays paused, because only the first
			// touch paused it and nothing here restarts it.
			Logger.log("tester", "seekto>" + currentPosition);
			videoView.seekTo(currentPosition);
			isSeeking = false;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Reacts only during a drag; the ticker's own setProgress calls also land here, but
			// with isSeeking false.
			if (isSeeking) {
				progress = seekBar.getProgress();
				currentPosition = progress;
				updateCurrentTime();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			pausePlayback();
			isSeeking = true;
		}
	}
}
