/*
 * Plays a splash video fitted to the screen, then leaves through the controls, an error or the
 * video's end. onCreate takes the file from the "file" extra or a fixed splash location, and
 * finishes at once if it is missing or empty. Otherwise it wires the video view's listeners and
 * stores the display size. onPrepared sizes and starts the video, then about 300 ms later pauses
 * it and shows a control chosen by entryType. The lifecycle methods pause, release and reopen the
 * player, and every exit passes through the overridden finish, which may open FragmentTabsActivity
 * first.
 */
package com.yixia.videoeditor.login.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.widget.SurfaceVideoView;

import java.io.File;

/**
 * 启动视频界面
 */
public class LoginPlayerActivity extends BaseActivity
		implements
			MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener,
			MediaPlayer.OnPreparedListener,
			View.OnClickListener,
			SurfaceVideoView.OnPlayStateListener {

	private SurfaceVideoView videoView;
	private View playStatusView;
	private View loadingView;
	private int screenWidth;
	private int screenHeight;
	private View nextStepView;
	private View backView;
	/**
	 * Set only by onPause when the player was running; onResume clears it after using it.
	 */
	private boolean wasPlayingBeforePause;
	/**
	 * From the "type" extra, default 0. 0 shows the next-step control and opens the main tabs on
	 * finish; any other value shows the back control instead.
	 */
	private int entryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_video_player);
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		entryType = getIntent().getIntExtra("type", 0);
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		nextStepView = findViewById(R.id.next_step);
		nextStepView.setOnClickListener(this);
		File splashFile;
		// A caller-supplied file wins; otherwise the default splash file is used.
		if (getIntent() != null && getIntent().getSerializableExtra("file") != null) {
			splashFile = (File) getIntent().getSerializableExtra("file");
		} else {
			// The fixed external directory is used only if it exists; otherwise the app's "splash"
			// cache directory is used.
			File dir = new File("/mnt/sdcard-ext/miaopai/splash");
			if (!dir.exists()) {
				dir = FileUtils.getCacheDir(this, "splash");
			}
			splashFile = new File(dir, "splash_video.mp4");
		}
		// A missing or zero-length file ends the activity before any player setup; through the
		// finish override, type 0 still lands on the main tabs.
		if (splashFile == null || !splashFile.exists() || splashFile.length() <= 0) {
			finish();
			return;
		}
		videoView = (SurfaceVideoView) findViewById(R.id.videoview);
		playStatusView = findViewById(R.id.play_status);
		loadingView = findViewById(R.id.loading);
		videoView.setOnPreparedListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoPath(splashFile.getAbsolutePath());
		// Screen size is kept for onPrepared, which fits the video into it.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			// Once the first frame renders, the background is cleared so it no longer covers the
			// video.
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START :
				if (DeviceUtils.hasJellyBean()) {
					videoView.setBackground(null);
				} else {
					videoView.setBackgroundDrawable(null);
				}
				break;
			// The player is held paused while buffering and restarted when buffering ends, unless
			// the activity is closing.
			case MediaPlayer.MEDIA_INFO_BUFFERING_START :
				if (!isFinishing()) {
					videoView.pause();
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END :
				if (!isFinishing()) {
					videoView.start();
				}
				break;
		}
		return false;
	}

	@Override
	public void onStateChanged(boolean isPlaying) {
		// The play-status overlay shows whenever playback is stopped.
		playStatusView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger2.error("onError...");
		// Any playback error closes the screen; finish still routes type 0 to the main tabs.
		finish();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// wh[0] is the fitted width and wh[1] the fitted height.
		final int[] wh = DeviceUtils.getScreenSize(mp.getVideoWidth(), mp.getVideoHeight(), screenWidth, screenHeight);
		videoView.getLayoutParams().width = wh[0];
		videoView.getLayoutParams().height = wh[1];
		videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
		videoView.start();
		// After 300 ms the video is paused if still running and the exit control appears, so the
		// user must tap to continue or leave.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != videoView && videoView.isPlaying()) {
					videoView.pause();
				}
				if (entryType == 0) {
					nextStepView.setVisibility(View.VISIBLE);
				} else {
					backView.setVisibility(View.VISIBLE);
				}
			}
		}, 300);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Back is swallowed; the screen closes only via the controls, completion or an error.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP :
			case KeyEvent.KEYCODE_VOLUME_DOWN :
				// Volume keys go to the player and still reach the default handling below.
				videoView.handleVolumeKey(this, event);
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (null != videoView) {
			videoView.release();
			// Nulling the view makes later lifecycle callbacks skip the player.
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A player released by onStop is always reopened; otherwise playback resumes only if it
		// was running when onPause paused it.
		if (null != videoView) {
			if (videoView.isReleased()) {
				wasPlayingBeforePause = false;
				videoView.reopen();
			} else if (wasPlayingBeforePause) {
				wasPlayingBeforePause = false;
				videoView.start();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != videoView && videoView.isPlaying()) {
			wasPlayingBeforePause = true;
			videoView.pause();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.videoview :
				// A tap toggles playback; the exit control is visible only while paused.
				if (videoView.isPlaying()) {
					videoView.pause();
					if (entryType == 0) {
						nextStepView.setVisibility(View.VISIBLE);
					} else {
						backView.setVisibility(View.VISIBLE);
					}
				} else {
					videoView.start();
					if (entryType == 0) {
						nextStepView.setVisibility(View.GONE);
					} else {
						backView.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.next_step :
			case R.id.back :
				finish();
				break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!isFinishing()) {
			// The player is released only if not already finishing, then the screen closes.
			videoView.release();
		}
		finish();
	}

	@Override
	protected void onStop() {
		if (null != videoView) {
			// Releasing here is what makes onResume see isReleased() and reopen the player.
			videoView.pause();
			videoView.release();
		}
		super.onStop();
	}

	@Override
	public void finish() {
		// Every exit path calls this, so type 0 always opens the main tabs before closing.
		if (entryType == 0) {
			startActivity(new Intent(this, FragmentTabsActivity.class));
		}
		super.finish();
	}
}
