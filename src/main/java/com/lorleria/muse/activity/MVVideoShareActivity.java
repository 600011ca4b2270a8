/*
 * Plays the video file named in the launching intent and lets the user save a copy to the camera
 * folder, go back to music selection or the home screen, or hand the file to ShareBusiness for
 * sharing. onCreate reads the video path and music item, wires the views, then prepares a
 * MediaPlayer synchronously. The SurfaceHolder callback attaches the display once the surface has
 * a size, and onPrepared sizes the view and starts playback. Click handling, lifecycle pauses and
 * the OssServiceListener upload callbacks all share the MediaPlayer, ipausetime and the play
 * button's visibility.
 */
package com.lorleria.muse.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.muse.R;
import com.lorleria.muse.business.ShareBusiness;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.FileUtils;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.dialog.RoundProgressDialog;
import com.lorleria.muse.net.data.MusicListItem;
import com.lorleria.muse.view.FullScreenSurfaceView;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.ToastCommom;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.uploadlibrary.AliYunResFileInfo;
import com.lorleria.uploadlibrary.OssServiceListener;
import com.lorleria.uploadlibrary.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MVVideoShareActivity extends BaseActivity implements
		View.OnClickListener, OssServiceListener,
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener {

	HorizontalScrollView mScrollview;
	/**
	 * btnpause is shown whenever this code pauses or stops playback, and hidden when playback
	 * resumes or upload progress is being drawn.
	 */
	ImageButtonView mbtnback, mbtnSavelocal, btnpause, mbtnvideo;
	FullScreenSurfaceView mSurfaceView;
	RoundProgressDialog roundProgressDialog;
	MediaPlayer mediaPlayer;
	SurfaceHolder holder;

	ShareBusiness mShareBusiness;
	/**
	 * Local file path from the VIDEOPATH extra, used as the player's data source, as the source of
	 * the save-local copy and as the file given to ShareBusiness.
	 */
	String strPlayVideoPath;

	/**
	 * Supplies the music id for every share tracking event; shareStatistics reads it without a
	 * null check, so the MUSICITEMINFO extra must be present.
	 */
	MusicListItem musiciteminfo;

	/**
	 * Playback position in milliseconds, captured at each pause from a click; clickScreen treats 0
	 * as "restart from scratch" and re-prepares the source instead of resuming.
	 */
	int ipausetime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playshare_layout);
		strPlayVideoPath = getIntent().getStringExtra("VIDEOPATH");
		musiciteminfo = (MusicListItem) getIntent().getSerializableExtra(
				"MUSICITEMINFO");
		// InitView must run before InitObject, because InitObject takes the holder from
		// mSurfaceView, which InitView looks up.
		InitView();
		InitObject();
	}

	private void InitView() {
		mSurfaceView = (FullScreenSurfaceView) findViewById(R.id.share_surfaceview_videoplay);
		mbtnback = (ImageButtonView) findViewById(R.id.btn_share_back);
		mbtnvideo = (ImageButtonView) findViewById(R.id.btn_share_video);
		mbtnSavelocal = (ImageButtonView) findViewById(R.id.activity_share_save_local);
		mScrollview = (HorizontalScrollView) findViewById(R.id.activity_share_bottom_share_layout);
		btnpause = (ImageButtonView) findViewById(R.id.playshare_play_pause_btn);
		btnpause.setVisibility(View.GONE);

		mbtnback.setOnClickListener(this);
		mbtnvideo.setOnClickListener(this);
		mbtnSavelocal.setOnClickListener(this);
		btnpause.setOnClickListener(this);
		mSurfaceView.setOnClickListener(this);

		mShareBusiness = new ShareBusiness(this, this);
		// The path is set before any share button can be pressed, so every shareMethod call has a
		// file to work with.
		mShareBusiness.setVideoPath(strPlayVideoPath);

		roundProgressDialog = new RoundProgressDialog(this,
				R.style.dialogstyleDimEnabled);

		findViewById(R.id.activity_share_share_pengyouquan_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_share_share_qqzone_btn).setOnClickListener(
				this);
		findViewById(R.id.activity_share_share_weichat_btn).setOnClickListener(
				this);
		findViewById(R.id.activity_share_share_qq_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_share_share_weibo_btn).setOnClickListener(
				this);
	}

	/**
	 * Listeners are registered before prepare() so the prepared and completion callbacks reach
	 * this activity. prepare() runs synchronously on the UI thread, and an IOException is only
	 * printed, which leaves the player unprepared. The display is attached later, in
	 * surfaceChanged.
	 */
	private void InitObject() {
		holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(strPlayVideoPath);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resolves an explicit intent for cls. If it resolves, scans up to 20 running tasks for one
	 * whose root activity is that component. Returns false when the class does not resolve or no
	 * matching task is found.
	 */
	private boolean isExsitMianActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		ComponentName cmpName = intent.resolveActivity(getPackageManager()); // 说明系统中存在这个activity
		boolean flag = false;
		if (cmpName != null) { // 说明系统中存在这个activity
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// android.app.ActivityManager.getRunningTasks(int maxNum)
			// 后面的参数是（你要获取的）最大的任务数
			List<ActivityManager.RunningTaskInfo> taskInfoList = am
					.getRunningTasks(20);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
					flag = true;
					break; // 跳出循环，优化效率
				}
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_surfaceview_videoplay:
			clickScreen();
			break;
		case R.id.btn_share_back:
			finish();
			break;
		case R.id.btn_share_video:
			// A running task rooted at SelectMusicActivity is reopened; otherwise the home screen
			// is started.
			if (isExsitMianActivity(SelectMusicActivity.class)) {
				startActivity(new Intent(this, SelectMusicActivity.class));
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		case R.id.activity_share_save_local:
			// The copy is named by the current millisecond clock, e.g. a press at 1234567890123
			// gives 1234567890123.mp4 under Constants.SYSTEM_CAM.
			String strdes = Constants.SYSTEM_CAM + System.currentTimeMillis()
					+ ".mp4";
			FileUtils.copyFile(strPlayVideoPath, strdes);
			File file = new File(strdes);
			// The media scanner broadcast makes the copied file show up in gallery apps without a
			// full rescan.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
			ToastCommom
					.createToastConfig()
					.ToastShowSave(this, null,
							getString(R.string.savelocalsuccess));
			shareStatistics(0);
			break;
		case R.id.activity_share_share_pengyouquan_btn:
			// Each share button first pauses playback and records the position, so clickScreen
			// later resumes rather than restarts. It then hands off to ShareBusiness and logs a
			// tracking event with that target's own integer code.
			if (mediaPlayer.isPlaying()) {
				ipausetime = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				btnpause.setVisibility(View.VISIBLE);
			}
			mShareBusiness.shareMethod(ShareType.FRIENDS_CIRCLE);
			shareStatistics(2);
			break;
		case R.id.activity_share_share_qqzone_btn:
			if (mediaPlayer.isPlaying()) {
				ipausetime = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				btnpause.setVisibility(View.VISIBLE);
			}
			mShareBusiness.shareMethod(ShareType.QZONE);
			shareStatistics(5);
			break;
		case R.id.activity_share_share_weichat_btn:
			if (mediaPlayer.isPlaying()) {
				ipausetime = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				btnpause.setVisibility(View.VISIBLE);
			}
			mShareBusiness.shareMethod(ShareType.WECHAT_FRIEND);
			shareStatistics(1);
			break;
		case R.id.activity_share_share_qq_btn:
			if (mediaPlayer.isPlaying()) {
				ipausetime = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				btnpause.setVisibility(View.VISIBLE);
			}
			mShareBusiness.shareMethod(ShareType.QQ_FRIEND);
			shareStatistics(4);
			break;
		case R.id.activity_share_share_weibo_btn:
			if (mediaPlayer.isPlaying()) {
				ipausetime = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				btnpause.setVisibility(View.VISIBLE);
			}
			mShareBusiness.shareMethod(ShareType.WEIBO);
			shareStatistics(6);
			break;
		case R.id.playshare_play_pause_btn:
			clickScreen();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the target code and the music id, both as strings, to TrackManager.
	 */
	private void shareStatistics(int input) {
		TrackManager.traceShareMVStart(this, String.valueOf(input),
				String.valueOf(musiciteminfo.getMusicid()));
	}

	/**
	 * Upload progress arrives here and is moved to the UI thread because it touches views. The
	 * first call made while the dialog is hidden shows the dialog, sets its text and installs a
	 * cancel handler. Every call hides the play button and updates the round progress bar.
	 */
	@Override
	public void onProgress(final int progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!roundProgressDialog.isShowing()) {
					roundProgressDialog.show();
					roundProgressDialog
							.setCommontext(getString(R.string.uploadvideo));
					roundProgressDialog.setCancel(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancelling asks UploadManager to stop the upload and makes the play
							// button visible again so playback can resume.
							if (UploadManager
									.getInstance(MVVideoShareActivity.this) != null) {
								UploadManager.getInstance(
										MVVideoShareActivity.this).cancelUpload();
								Log.e("123456789", "1111111111111111111111111111111111111111111111");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										btnpause.setVisibility(View.VISIBLE);
									}
								});
							}
						}
					});
				}
				Log.e("123456789", String.valueOf(progress));
				btnpause.setVisibility(View.GONE);
				roundProgressDialog.setRoundProgressBar(progress);
			}
		});
	}

	/**
	 * Failure and success differ only in the result code sent to TrackManager ("1" versus "0").
	 * Both close the progress dialog on the UI thread and show the play button.
	 */
	@Override
	public void onFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (roundProgressDialog.isShowing())
					roundProgressDialog.dismiss();
				btnpause.setVisibility(View.VISIBLE);
			}
		});
		TrackManager.traceShareMVEndU(this, "1");
	}

	@Override
	public void onSuccess() {
		runOnUiThread(new Runnable() { // 这是非主线程，所以要在ui线程中调用
					@Override
					public void run() {
						if (roundProgressDialog.isShowing())
							roundProgressDialog.dismiss();
						btnpause.setVisibility(View.VISIBLE);
					}
				});
		TrackManager.traceShareMVEndU(this, "0");
	}

	@Override
	public void onNotification(String fuc, List<AliYunResFileInfo> fileList,
			OssServiceListener listtion) {

	}

	/**
	 * Builds MediaStore-style column values for a video file; time is written to the taken,
	 * modified and added dates alike.
	 */
	public ContentValues getVideoContentValues(Context context,
			File file, long time) {
		ContentValues values = new ContentValues();
		values.put("title", file.getName());
		values.put("_display_name", file.getName());
		values.put("mime_type", "video/3gp");
		values.put("datetaken", Long.valueOf(time));
		values.put("date_modified", Long.valueOf(time));
		values.put("date_added", Long.valueOf(time));
		values.put("_data", file.getAbsolutePath());
		values.put("_size", Long.valueOf(file.length()));
		return values;
	}

	/**
	 * getDuration returns -1 when no duration is available; the play button is shown only when the
	 * length is real.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		int duration = mp.getDuration();
		if (duration != 0 && duration != -1) {
			btnpause.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 把它加在 Activity 的 onResume 函数里
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 把它加在 Activity 的 onPause 函数里
		// Stops playback when the activity leaves the foreground and shows the play button so the
		// user can resume.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			btnpause.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released here and must not be used afterwards.
		mediaPlayer.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The display is bound here rather than in surfaceCreated, so the player gets its surface
		// once the surface has dimensions. It is rebound on each size or format change.
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Forces the surface to a 9:16 portrait box based on the screen width, using integer math.
	 * E.g. width 720 and height 1184 give 720*16/9 = 1280, so the height becomes 1280; for 1080 by
	 * 1920 the values already match and nothing changes. Playback then starts.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {

		int iWidth = DimenUtils.getDisplayWidth(this);
		int iHeight = DimenUtils.getDisplayHeight(this);
		if (iWidth * 16 / 9 != iHeight) {
			iHeight = iWidth * 16 / 9;
		}
		RelativeLayout.LayoutParams mparem = new RelativeLayout.LayoutParams(
				iWidth, iHeight);
		mSurfaceView.setLayoutParams(mparem);
		mediaPlayer.start();
	}

	/**
	 * Toggles playback. When playing, it records the position and pauses. Otherwise it resumes,
	 * first resetting and re-preparing the source when ipausetime is 0, since there is then no
	 * pause point to continue from.
	 */
	private void clickScreen() {
		if (mediaPlayer.isPlaying()) {
			ipausetime = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			btnpause.setVisibility(View.VISIBLE);
		} else {
			if (ipausetime == 0) {
				mediaPlayer.reset();
				try {
					mediaPlayer.setDataSource(strPlayVideoPath);
					mediaPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mediaPlayer.start();
			btnpause.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards activity results to ShareBusiness; the null check covers a result arriving before
	 * InitView has created it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dat) {
		super.onActivityResult(requestCode, resultCode, dat);
		if (null != mShareBusiness) {
			mShareBusiness.onActivityResult(requestCode, resultCode, dat);
		}
	}
}
