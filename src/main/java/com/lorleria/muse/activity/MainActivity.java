/*
 * Home screen: on creation it wires four buttons, requests the music group list and caches it as
 * JSON in Constants, registers a receiver for DownloadManager completion broadcasts and runs the
 * upgrade check with an ActiveDialog. Back presses drive a double-press exit through the shared
 * isExit flag and a one-second Timer. The receiver registered in onCreate is removed in onDestroy.
 */
package com.lorleria.muse.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lorleria.muse.R;
import com.lorleria.muse.cache.AppCahe;
import com.lorleria.muse.common.Constants;
import com.lorleria.muse.common.FileUtils;
import com.lorleria.muse.common.TrackManager;
import com.lorleria.muse.common.UpgradeUtils;
import com.lorleria.muse.dialog.ActiveDialog;
import com.lorleria.muse.net.RequestCallBack;
import com.lorleria.muse.net.RequestManager;
import com.lorleria.muse.net.data.MusicGrouplistParam;
import com.lorleria.muse.net.data.MusicGrouplistRes;
import com.lorleria.muse.receiver.DownloadReceiver;
import com.lorleria.muse.view.ImageButtonView;
import com.lorleria.muse.view.ToastCommom;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Window in milliseconds for the second back press; once it passes, the Timer clears isExit.
	 */
	private static final int EXIT_APP_DELAYTIME = 1000;

	ImageButtonView btnPreview;
	ImageButtonView btnSetting;
	ImageButtonView btnTheme;
	ImageButtonView btnActive;

	private DownloadReceiver mDownloadReceiver;
	
	/**
	 * Set by the first back press and cleared from a Timer thread; a press while it is true exits
	 * the app.
	 */
	Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		InitView();
		NetRequestInit();
		registerReceiver();

		UpgradeUtils.checkUpgrade(new ActiveDialog(this, R.style.dialogstyle),
				this, AppCahe.getInstance().getAppVerInfo());
	}

	/**
	 * A non-null MusicGrouplistRes is serialised with Gson and stored through
	 * Constants.setStrTabSortjson. A null response leaves the stored value unchanged.
	 */
	private void NetRequestInit() {
		MusicGrouplistParam param = new MusicGrouplistParam(
				getApplicationContext());
		RequestManager.getInstance().musicGroupList(param,
				new RequestCallBack(this) {

					@Override
					protected void onRequest(int requestState, int recode,
							int result, Object arg) {
						MusicGrouplistRes species = (MusicGrouplistRes) arg;
						if (species != null) {
							String strjson = new Gson().toJson(species);
							Constants.setStrTabSortjson(strjson);
						}
					}

				});
	}

	private void InitView() {
		btnPreview = (ImageButtonView) findViewById(R.id.activity_main_preview_btn);
		btnSetting = (ImageButtonView) findViewById(R.id.activity_main_setting_btn);
		btnTheme = (ImageButtonView) findViewById(R.id.activity_main_theme_btn);
		btnActive = (ImageButtonView) findViewById(R.id.activity_main_act_btn);

		btnPreview.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
		btnTheme.setOnClickListener(this);
		btnActive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_main_preview_btn:
			TrackManager.traceMainCameraClick(this);
			startActivity(new Intent(this, SelectMusicActivity.class));
			break;
		case R.id.activity_main_setting_btn:
			TrackManager.traceMainMyClick(this);
			// A storage check gates the settings screen. If the check throws, the case breaks
			// without any feedback; if space is short, a warning toast is shown instead of opening
			// settings.
			boolean externSdcardEnough;
			try {
				externSdcardEnough = FileUtils.isExternSdcardEnough();
			} catch (Exception e) {
				break;
			}
			if (!externSdcardEnough) {
				ToastCommom.createToastConfig().ToastShowNetWork(
						MainActivity.this, null,
						getString(R.string.str_memory_warning));
			} else {
				startActivity(new Intent(this, SettingActivity.class));
				overridePendingTransition(R.anim.slide_top_in,
						R.anim.slide_immobility);
			}
			break;
		case R.id.activity_main_theme_btn:
		// The theme and activity buttons both open the same ActiveDialog.
		case R.id.activity_main_act_btn:
			ActiveDialog dailog = new ActiveDialog(this, R.style.dialogstyle);
			dailog.show();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		if (!isExit) {
			ToastCommom.createToastConfig().ToastShowNetWork(MainActivity.this,
					null, getString(R.string.exitapp));
		}
		exitByDoubleClick();
	}

	/**
	 * Trace: the first press sets isExit and schedules a reset after 1000 ms. A second press
	 * within that window finds the flag true, finishes the activity and ends the process with
	 * System.exit(0). A later press starts over with the toast.
	 */
	private void exitByDoubleClick() {
		if (!isExit) {
			isExit = true;
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, EXIT_APP_DELAYTIME); // 如果1秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			finish();
			System.exit(0);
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver();
	}

	/**
	 * The null guard keeps the receiver from being registered twice. unregisterReceiver nulls the
	 * field, so registration and removal stay paired.
	 */
	private void registerReceiver() {
		if (null == mDownloadReceiver) {
			mDownloadReceiver = new DownloadReceiver();
			registerReceiver(mDownloadReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}

	private void unregisterReceiver() {
		if (null != mDownloadReceiver) {
			unregisterReceiver(mDownloadReceiver);
			mDownloadReceiver = null;
		}
	}
}
