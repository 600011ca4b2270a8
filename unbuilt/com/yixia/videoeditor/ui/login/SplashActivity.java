/*
 * Decides what to show at app launch and routes to the next screen. onCreate drops a repeated
 * launcher start, records prefs and starts background syncs. It then forwards a Weibo or
 * ACTION_VIEW intent to FragmentTabsActivity, or shows a cached image or video ad, or goes
 * straight to the main tabs or to the help screen. The ad runs through initAdViews, showAdContent,
 * bindAdClick, setupVideoSurface and playAdVideo, sharing one handler and hideAdRunnable to end
 * it. A background token check logs out users with otherLoginMethod 3 whose token is rejected.
 */
package com.yixia.videoeditor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.base.AdverBaseActivity;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.home.VideoDetailActivity1;
import com.yixia.videoeditor.ui.my.MyPage;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.utils.AdsLoader;
import com.yixia.videoeditor.utils.ConfigSyncTask;
import com.yixia.videoeditor.utils.FeedSyncTask;
import com.yixia.videoeditor.utils.FeedUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 启动时处理界面
 * 
 */

public class SplashActivity extends AdverBaseActivity {
	/**
	 * Intent that startNextActivity launches; each branch in onCreate that leads to
	 * startNextActivity assigns it first, including before initAdViews starts the ad.
	 */
	private Intent mPlashToMain;

	/**
	 * Ad returned by adsLoader.getLastAds; the ad views are only set up when it is non-null and
	 * isShowAd is set.
	 */
	POAds adInfo;
	private AdsLoader adsLoader;
	private String adType;
	/**
	 * Ad display time in milliseconds, from showTime seconds times 1000; for example showTime 5
	 * gives 5000 ms before hideAdRunnable fires.
	 */
	private int adDuration;
	private TextView skipView;
	private ImageView adImageView;
	private ImageView adImageHeadView;
	private SurfaceView adSurfaceView;
	/**
	 * Set in surfaceCreated and passed to setDisplay in playAdVideo; playback starts from
	 * surfaceChanged, which the surface sends after surfaceCreated, so it is set by then.
	 */
	private SurfaceHolder surfaceHolder;
	public MediaPlayer mediaPlayer;
	private int screenWidth;
	private View adIconView;
	private static final String TAG = "SplashActivity";

	/**
	 * Action names sent to ApiClient.reportAdEvent for ad click, play and show events.
	 */
	public final String clickAction = "click";
	public final String playAction = "play";
	public final String showAction = "show";
	/**
	 * Posted on handler for adDuration to end the ad; skip and click remove it so the timeout does
	 * not start the next screen again.
	 */
	private Runnable hideAdRunnable;
	private final Handler handler =  new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		// When this is not the task root and the intent is a launcher MAIN start, the app is
		// already running; finishing returns the user to that task instead of stacking a second
		// splash.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		// A user counts as new only when both the cached feed types and the guide sort pref are
		// empty; only true is written, so false never overwrites an earlier stored value here.
		boolean isNewUser = PrefsStore.getString("cache_feed_types", "").isEmpty()
				&& PrefsStore.getGuideString("guideinterstsort", "").isEmpty();
		if (isNewUser) {
			PrefsStore.putBoolean("isnewuser", isNewUser);
		}
		
		// 检测category列表version是否最新，如果不是则清空兴趣分类缓存，重新进应用的时候重新拉取
		new CategoryVersionTask().execute();
		
		// Replaces the stored day-count value with the current launch time in milliseconds.
		PrefsStore.remove(new String[]{"count_day_key"});
		PrefsStore.putLong("count_day_key", new Date().getTime());

		// 配置升级
		new ConfigSyncTask(SplashActivity.this).execute();
		new FeedSyncTask(SplashActivity.this).executeInParallel();

		// Compared with launchCount in the token check to decide whether the re-login toast is
		// shown.
		int welcomeCount = PreferenceUtils.getInt(SplashActivity.this,
				POUser.TOKEN.WELCOME_GUID.toString(), POUser.TOKEN.WELCOME_GUID.toString());
		// 从新浪微博启动
		Intent intent = getIntent();
		// Launch from Weibo: the incoming intent is reused so its extras reach
		// FragmentTabsActivity, with "from" added.
		if (intent != null && getIntent().getStringExtra("weibo_appPackage") != null) {
			// 设置外链
			videoApplication.launchSource = 1;
			// 通过新浪应用打开标识
			VideoApplication.openedFromWeibo = true;

			videoApplication.handleLaunchExtras(getIntent().getExtras());

			mPlashToMain = getIntent();
			mPlashToMain.putExtra("from", "AppStartFromSina");
			mPlashToMain.setClass(this, FragmentTabsActivity.class);
			startNextActivity(true);
		
		} else if(intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			
			// A view intent with data is forwarded unchanged except for its target class, so the
			// tabs screen receives the data URI.
			mPlashToMain = getIntent();
			mPlashToMain.setClass(this, FragmentTabsActivity.class);
			startNextActivity(true);

		}else {
			if (adsLoader == null) {
				adsLoader = new AdsLoader();
			}
			adInfo = adsLoader.getLastAds();
			if (adInfo == null) {
				Logger.log("ADS", "getLastAds poAds==NULL");
			}
			boolean isShowAdSurfaceView = false;
			// The ad is shown only if it is flagged for display and checkAdReady accepts it;
			// otherwise the code below picks tabs or help.
			if (adInfo != null && adInfo.isShowAd) {
				isShowAdSurfaceView = checkAdReady(adInfo);
				adType = adInfo.type;
			}
			initViews();
			// Without an ad, returning users go to the tabs screen and new users to HelpActivity3.
			if (!isShowAdSurfaceView) {

				if (!isNewUser) {
					mPlashToMain = new Intent(this, FragmentTabsActivity.class);
					startNextActivity(true);
				} else {
					startHelpActivity(false);
				}

			} else {
				mPlashToMain = new Intent(this, FragmentTabsActivity.class);
				initAdViews();
			}
		}

		@SuppressWarnings("rawtypes")
		AsyncTask mCheckToken = null;
		// The token check only runs for a logged-in user whose otherLoginMethod is 3.
		if (VideoApplication.isLoggedIn()
				&& VideoApplication.getCurrentUser().otherLoginMethod == 3) {
			mCheckToken = new AsyncTask() {

				@Override
				protected Object doInBackground(Object[] params) {
					return this.checkLoginStatus((Void[]) params);
				}

				@Override
				protected void onPostExecute(Object result) {
					this.handleLoginResult((Boolean) result);
				}

				// Returns false when there is no user or status is not 200; returns true without
				// network so an offline start keeps the login; otherwise returns the server token
				// check.
				protected Boolean checkLoginStatus(Void... params) {
					if (VideoApplication.getCurrentUser() == null
							|| VideoApplication.getCurrentUser().status != 200) {
						return false;
					} else if (!NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
						return true; // 网络不正常，直接返回登陆成功状态
					} else {
						return new FeedUtils(SplashActivity.this).checkTokenValid(
								VideoApplication.getToken(),
								VideoApplication.getCurrentUser().weiboId);
					}
				}

				protected void handleLoginResult(Boolean success) {
					super.onPostExecute(success);
					if (SplashActivity.this == null || SplashActivity.this.isFinishing()) {
						return;
					}
					// On failure the expiry time is zeroed, a toast is shown only when launchCount
					// exceeds welcomeCount, and the logout broadcast lets other screens react.
					if (!success) {// token过期或者错误，重设超时时间
						VideoApplication.getCurrentUser().weiboExpiresTime = 0;
						if (videoApplication.launchCount > welcomeCount) {
							ToastUtils.showToast(R.string.Sina_Weibo_need_login);
						}
						VideoApplication.logout();
						SplashActivity.this.sendBroadcast(new Intent(
								"com.yixia.vdieoeditor.broadcast.activity.logout"));
					}
				}
			};
			mCheckToken.execute(new Void[0]);
		}
	}

	/**
	 * Posts to the main thread with zero delay so the switch runs after the current callback
	 * returns; the isFinishing check stops a second start when timeout, skip or video completion
	 * each call this.
	 */
	private void startNextActivity(boolean isDelay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFinishing()){
					return;
				}
				startActivity(mPlashToMain);
				overridePendingTransition(R.anim.activity_center_in,
						R.anim.activity_center_out);
				finish(false);
			}
		}, 0);
	}

	/**
	 * Same posting and isFinishing guard as startNextActivity, but always opens HelpActivity3.
	 */
	private void startHelpActivity(boolean isDelay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isFinishing()){
					return;
				}
				Intent helpIntent = new Intent(SplashActivity.this,
						HelpActivity3.class);
				startActivity(helpIntent);
				overridePendingTransition(R.anim.activity_center_in,
						R.anim.activity_center_out);
				finish(false);

			}
		}, 0);
	}

	/**
	 * 清空category的缓存
	 */
	public static void clearFeedTypeCache(){
        Log.e(TAG," remove feed type");
		// An empty cache makes the first new-user check in onCreate true on the next launch and
		// forces the categories to be fetched again.
		PrefsStore.putString("cache_feed_types", "");
    }

	/**
	 * 初始化广告控件
	 */
	private void initAdViews() {
		adDuration = adInfo.showTime * 1000;
		Logger.log("ADS", "showTime=" + adDuration);
		adImageView = (ImageView) findViewById(R.id.adver_imageview);
		adImageHeadView = (ImageView) findViewById(R.id.adver_imageview_head);
		adSurfaceView = (SurfaceView) findViewById(R.id.adver_surfaceview);
		skipView = (TextView) findViewById(R.id.textview);
		screenWidth = ScreenUtils.getScreenWidth((Context) this);
		adIconView = findViewById(R.id.show_adver_icon);

		// Used by the timeout: frees the player, then moves to mPlashToMain.
		hideAdRunnable = new Runnable() {

			@Override
			public void run() {
				releaseAdMedia();
				startNextActivity(false);
			}
		};
		// Skip reports the skip, cancels the pending timeout, frees the player and moves on at
		// once.
		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.logMessage("AdverActivity click ignore");
				reportAdSkip();
				StatisticsUtil.onAdSkipped(SplashActivity.this);
				if (hideAdRunnable != null && handler != null) {
					handler.removeCallbacks(hideAdRunnable);
				}
				releaseAdMedia();
				startNextActivity(false);
			}
		});
		showAdContent();
	}

	/**
	 * 显示广告图片或视频
	 */
	private void showAdContent() {
		if (adInfo.isShowAd) {
			adIconView.setVisibility(1 == adInfo.isShowAdIcon ? View.VISIBLE
					: View.GONE);
			// The ad file must exist, be readable and be non-empty; otherwise the ad is dropped
			// and the tabs screen opens.
			File aditem = new File(adInfo.sdcardPath);
			if (aditem.exists() && aditem.canRead() && aditem.length() > 0) {

				// fileType 1 plays the file as video; any other value shows it as an image.
				if (1 == adInfo.fileType) {
					Logger.log("ADS", "playPath=" + adInfo.sdcardPath);
					setupVideoSurface(adInfo.sdcardPath);
					new BaseAsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ApiClient.reportAdEvent(SplashActivity.this, showAction);
							return null;
						}
					}.execute();
					// 显示成功，延时隐藏图片
					try {
						bindAdClick(adSurfaceView);
						reportAdShow();
						StatisticsUtil.onAdShown(this);
					} catch (Exception e) {
						Logger.error(e);
					}
					// The timer starts when the surface is set up, not when playback starts, so
					// the ad ends after adDuration or at video completion, whichever comes first.
					handler.postDelayed(hideAdRunnable, adDuration);
				} else {
					adImageView.setVisibility(View.VISIBLE);
					adImageHeadView.setVisibility(View.GONE);
					skipView.setVisibility(View.VISIBLE);
					adSurfaceView.setVisibility(View.GONE);
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) adImageView
							.getLayoutParams();
					// Integer math keeps a 576 by 360 shape; a 1080 pixel wide screen gives height
					// 1080 * 576 / 360 = 1728.
					param.height = (screenWidth * 576 / 360);
					param.width = screenWidth;
					adImageView.setPadding(0, 0, 0, 0);
					adImageView.setImageURI(Uri.fromFile(aditem));
					new BaseAsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							ApiClient.reportAdEvent(SplashActivity.this, showAction);
							return null;
						}
					}.execute();
					Logger.log("ADS", " 显示图片 ok");
					// 显示成功，延时隐藏图片
					try {
						bindAdClick(adImageView);
						reportAdShow();
						StatisticsUtil.onAdShown(this);
					} catch (Exception e) {
						Logger.error(e);
					}

					handler.postDelayed(hideAdRunnable, adDuration);
				}
			} else {
				// 广告文件不可用时直接进入主页
				startNextActivity(true);
			}
		}
	}

	/**
	 * 调转显示设置广告点击事件
	 * 
	 * @param view
	 */
	private void bindAdClick(View view) {
		// Clears any pending timeout; showAdContent calls this before posting hideAdRunnable, so
		// the timer posted afterwards still runs.
		if (hideAdRunnable != null && handler != null) {
			handler.removeCallbacks(hideAdRunnable);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new BaseAsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						ApiClient.reportAdEvent(SplashActivity.this, clickAction);
						return null;
					}
				}.execute();

				setTargetActivity(FragmentTabsActivity.class, false);

				// adType picks the destination and adInfo.data carries the id or URL it opens;
				// unknown types open nothing before the splash finishes.
				if (StringUtils.isNotEmpty(adType)) {
					Logger.log("ADS", "type=" + adType);
					Logger.log("ADS", "poAds.data=" + adInfo.data);
					Intent intentAd = new Intent();
					if (adType.equalsIgnoreCase("category")) {
						startNextActivity(true);
					} else if (adType.equalsIgnoreCase("stpid")) {
						
						intentAd.setClass(v.getContext(), TopicActivity3.class);
						intentAd.putExtra("stpId", adInfo.data);
						startActivity(intentAd);
						
					} else if (adType.equalsIgnoreCase("suid")) {
						intentAd.setClass(v.getContext(), MyPage.class);
						intentAd.putExtra("suid", adInfo.data);
						startActivity(intentAd);
						
					} else if (adType.equalsIgnoreCase("scid")) {
						intentAd.setClass(v.getContext(),
								VideoDetailActivity1.class);
						intentAd.putExtra("scid", adInfo.data);
						startActivity(intentAd);
						
					} else if (adType.equalsIgnoreCase("in_url")) {
						intentAd.setClass(v.getContext(),
								InternalBrowserActivity.class);
						intentAd.putExtra("url", adInfo.data);
						startActivity(intentAd);
						
					} else if (adType.equalsIgnoreCase("out_url")) {
						Intent intentBrowser = (adInfo.data.startsWith("http://")) ? 
								new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.data)) :
								new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.miaopai_web_url)));
						startActivity(intentBrowser);
						
					} else if (adType.equalsIgnoreCase("srwid")) {
						intentAd.setClass(v.getContext(),
								RewardDetailAvtivity2.class);
						intentAd.putExtra("rewardID", adInfo.data);
						startActivity(intentAd);
						
					}
				}
				reportAdClick();
				StatisticsUtil.onAdClicked(SplashActivity.this);
				releaseAdMedia();
				if (hideAdRunnable != null && handler != null) {

					handler.removeCallbacks(hideAdRunnable);
				}
				finish(false);
			}

		});
	};

	/**
	 * 统计广告显示
	 */
	private void reportAdShow() {
		
		// Show, click and skip stats post type 0, 1 and 2 to init_ad_stat.json on a new thread,
		// keeping network calls off the main thread.
		Thread thread = new Thread() {
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("type", 0);
				ApiClient.request(ApiClient.getBaseUrl()
						+ "init_ad_stat.json", params);
			};
		};
		thread.start();
	}

	/**
	 * 统计广告点击
	 */
	private void reportAdClick() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", 1);

		Thread thread = new Thread() {
			public void run() {
				ApiClient.request(ApiClient.getBaseUrl()
						+ "init_ad_stat.json", params);
			};
		};
		thread.start();
	}

	/**
	 * 统计点击跳过
	 */
	private void reportAdSkip() {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", 2);
		Thread thread = new Thread() {
			public void run() {
				ApiClient.request(ApiClient.getBaseUrl()
						+ "init_ad_stat.json", params);
			};
		};
		thread.start();
	}

	/**
	 * 释放广告图片和视频的资源
	 */
	private void releaseAdMedia() {
		// Player is stopped, released and nulled, so a second call, such as skip after the
		// timeout, does nothing to it.
		if (adSurfaceView != null) {
			adSurfaceView = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 设置视频播放控件
	 * 
	 * @param path
	 */
	private void setupVideoSurface(final String path) {
		if (adSurfaceView != null) {
			adSurfaceView.setVisibility(View.VISIBLE);
			// Playback is started from surfaceChanged rather than surfaceCreated, once the holder
			// has been stored.
			adSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {

				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					surfaceHolder = holder;
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					playAdVideo(path);
				}
			});
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adSurfaceView
					.getLayoutParams();
			// Gives the video the same size as the image ad.
			layoutParams.height = (screenWidth * 576 / 360);
			layoutParams.width = screenWidth;
			adSurfaceView.requestLayout();
		}
	}

	/**
	 * 开始播放开机画面
	 * 
	 * @param path
	 */
	private void playAdVideo(String path) {
		if (StringUtils.isNotEmpty(path)) {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								// 200 ms after playback starts, the skip button shows and the
								// image views hide so the video is visible.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if(isFinishing()){
											return;
										}
										skipView.setVisibility(View.VISIBLE);
										adImageView.setVisibility(View.GONE);
										adImageHeadView.setVisibility(View.GONE);
									}
								}, 200);
							}
						});
				mediaPlayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								// Returning false lets MediaPlayer call onCompletion after an
								// error, which moves on to the next screen.
								return false;
							}
						});
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								startNextActivity(false);
							}
						});

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(surfaceHolder);
				// Prepares off the main thread; onPrepared starts playback. An IOException from
				// setDataSource is only printed, and the timeout still ends the ad.
				mediaPlayer.prepareAsync();
			} catch (IOException ignored) {
				ignored.printStackTrace();
			}
		}
	}

	/**
	 * 检测category更新的异步任务
	 * 
	 */
	class CategoryVersionTask extends
			BaseAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs in the background: when the stored category version is below 659 (0 when
			// absent), the feed type cache is cleared and versionName without dots is stored, e.g.
			// "1.2.3" becomes 123.
			if(SplashActivity.this != null
					&& PreferenceUtils.getIntOrDefault(SplashActivity.this,
							"category_version", "category_current_version", 0) < 659) {
				clearFeedTypeCache();
				
				String version;
				try {
					version = getPackageManager().getPackageInfo(
							getPackageName(), PackageManager.GET_META_DATA).versionName;
					if(StringUtils.isNotEmpty(version)) {
						version = version.replace(".", "");
						PreferenceUtils.putInt(videoApplication, "category_version",
								"category_current_version", Integer.parseInt(version));
					}
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			// Settings sync runs on every launch, whether or not the cache was cleared.
			ApiClient.syncSettings();
			return null;
		}
	}
}
