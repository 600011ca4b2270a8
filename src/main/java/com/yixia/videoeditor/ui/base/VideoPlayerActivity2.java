/*
 * Plays the video whose path arrives as the "path" extra in a Vitamio VideoView, finishing at once
 * when that path is empty. Tapping the video toggles pause and play, tapping the root view closes
 * the screen, onPause pauses a playing video and onDestroy stops playback.
 */
package com.yixia.videoeditor.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayerActivity2 extends BaseActivity implements OnClickListener {

	private String videoPath;
	private VideoView videoView;
	private View playStatusView, loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(this);
		videoPath = getIntent().getStringExtra("path");
		// On this path no layout is set and videoView stays null, which is why onPause and
		// onDestroy check it for null.
		if (StringUtils.isEmpty(videoPath)) {
			finish();
		} else {
			setContentView(R.layout.activity_video_player2);
			videoView = (VideoView) findViewById(R.id.videoview);
			playStatusView = findViewById(R.id.play_status);
			loadingView = findViewById(R.id.loading);
			videoView.setOnClickListener(this);
			findViewById(R.id.root).setOnClickListener(this);
			videoView.setVideoPath(videoPath);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private boolean wasPlaying;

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
		// Cleared after stopping so any later call finds it null and does nothing.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.videoview:
			// The same tap pauses a playing video and resumes a paused one.
			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}
			break;
		case R.id.root:
			finish();
			break;
		default:
			break;
		}
	}
}
