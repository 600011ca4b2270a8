/*
 * Runs the start-ad screens: asking the ad server for the next ad, downloading its file, deciding
 * whether a stored ad may be shown, and leaving the screen. requestAdver runs on the shared thread
 * pool and checks the server's answer against the records in AdverDbManager. It then either
 * downloads the ad through downloadAdver or marks the stored copy as fresh. showAdver is called
 * with an ad read back from storage and allows it only once the show interval has passed, counted
 * from the static POAds.adver_show_lasttime. exitAdver ends the screen and can act only once.
 */
package com.yixia.videoeditor.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.AdverDbManager;
import com.yixia.videoeditor.commom.utils.AdverDownloader;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.po.POAds;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告基类
 */
public abstract class AdverBaseActivity extends BaseActivity {

	/**
	 * Created lazily by both requestAdver (on a pool thread) and showAdver (on the calling
	 * thread), so either may be the one to create it.
	 */
	private AdverDbManager adverManager;
	/** The screen itself, as the ad screens name it. */
	protected final Context context = this;
	/**
	 * Set on the first exitAdver call, so later calls from closeAdver or a subclass do nothing.
	 */
	private boolean adverExited;

	/**
	 * The ad screens set their layout before onCreate: the support view inflater (which makes the
	 * support views this build's appcompat layouts name) goes in first.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The view factory has to be installed before the layout is inflated by
		// super.setContentView, or the inflater would not produce the support views.
		getDelegate().installViewFactory();
		super.setContentView(layoutResID);
	}

	/** Called once an ad screen is set up: asks the ad server for the next start ad. */
	protected void onAdverCreated() {
		requestAdver();
	}

	/** The ad was used (clicked, or its video ended): the ad screen goes. */
	protected void closeAdver() {
		exitAdver();
	}

	/**
	 * Leaves the ad screen (once): one started for a result goes back to its caller, one started
	 * on its own goes on to the main tabs.
	 */
	protected void exitAdver() {
		if (adverExited) {
			return;
		}
		adverExited = true;
		// getCallingActivity is null when the screen was started with plain startActivity, so
		// nothing is waiting for a result and the main tabs are opened instead.
		if (getCallingActivity() == null) {
			openActivityCenter(FragmentTabsActivity.class, false);
		}
		// This lands in BaseActivity.finish, so the slide-out animation still plays.
		super.finish();
	}

	/**
	 * 下载广告
	 * @param ads 广告信息
	 */
	protected void downloadAdver(final POAds ads) {
		File dir = FileUtils.getDirectory(this, "adver");
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		String url = "";
		File file = null;
		// fileType 1 keeps the name derived from the URL as it is; every other type is saved with
		// ".png" appended.
		if (ads.fileType == 1) {
			url = ads.url;
			file = new File(dir, FileUtils.toFileName(url) + "");
		} else {
			url = ads.url;
			file = new File(dir, FileUtils.toFileName(url) + ".png");
		}

		Logger2.debug("SplashActivity", "" + url);
		if (file == null) {
			Logger2.debug("SplashActivity", "file==null");
		} else {
			Logger2.debug("SplashActivity", "file=" + file.getAbsolutePath());
		}
		if (ads == null) {
			Logger2.debug("SplashActivity", "");
		} else {
			Logger2.debug("SplashActivity", "" + ads.toString());
		}
		AdverDownloader downloader = new AdverDownloader();
		downloader.download(url, file, ads);
	}

	protected void requestAdver() {
		// Once the pool has been shut down, no request is made at all.
		if (!ThreadPoolManager.getExecutor().isShutdown()) {
			try {
				ThreadPoolManager.getExecutor().execute(new Runnable() {
					public void run() {
						HashMap<String, Object> params = new HashMap<String, Object>();
						// The server is sent the screen size as width and height parameters.
						params.put("width", DeviceUtils.getScreenWidth(AdverBaseActivity.this));
						params.put("height", DeviceUtils.getScreenHeight(AdverBaseActivity.this));
						String url = ApiClient.getBaseUrl() + "ad.json";
						String response = ApiClient.get(url, params);
						try {
							// An invalid response ends the task with the stored ads left
							// untouched.
							if (!ResponseUtils.isValid(response)) {
								return;
							}
							Logger2.debug("SplashActivity", "ad resuqest result=" + response + ",ad request width:"
									+ DeviceUtils.getScreenWidth(AdverBaseActivity.this));
							POAds ads = new POAds(new JSONObject(response), null);
							if (ads != null) {
								if (adverManager == null) {
									adverManager = new AdverDbManager();
								}

								if (!ads.isShowAd) {
									// The server says no ad should run, so every stored ad is
									// dropped.
									adverManager.clear();
									Logger2.debug("SplashActivity", "");
									return;
								} else {//存在广告
									if (adverManager.contains(ads)) {//数据库是否存在
										// A record can exist without a finished download;
										// getDownloaded returning null means the file still has to
										// be fetched.
										POAds exsitAds = adverManager.getDownloaded(ads);
										if (exsitAds == null) {//未存在
											downloadAdver(ads);
										} else {//已经存在
											Logger2.debug("SplashActivity", "数据库存在,并且已经下载, 更新下载时间为当前时间,下次显示这个广告");
											// The ad is already on disk, so only its download time
											// is moved to now, which puts it up as the next ad to
											// show.
											exsitAds.downloadTime = System.currentTimeMillis();
											adverManager.update(exsitAds);
										}
									} else {
										downloadAdver(ads);
									}
								}
							}
						} catch (JSONException e) {
							Logger2.debug("SplashActivity", "downloadAdverImage e:" + e.getMessage());
						}
					}
				});
			} catch (Error exception) {
				// Fail to execute
			}
		}
	}

	/**
	 * 显示广告
	 * @param ads
	 */
	protected boolean showAdver(POAds ads) {
		boolean result = false;
		if (ads != null) {
			Logger2.debug("SplashActivity", "" + ads.url);
			// fileType 0 is shown as an image read from sdcardPath; any other type only has to
			// pass the interval check.
			if (ads.fileType == 0) {
				Logger2.debug("SplashActivity", "");
				File file = null;
				if (StringUtils.isNotEmpty(ads.sdcardPath)) {
					file = new File(ads.sdcardPath);
					// The image ad is refused when its file is missing or empty, or when showTime
					// is 0.
					if (file == null || !file.exists() || file.length() == 0 || ads.showTime == 0) {//本地图
						return result;
					}
				}

				// When sdcardPath is empty the file stays null, so the result stays false.
				if (file != null) {
					Bitmap adverBitmap = null;
					try {
						FileInputStream input = new FileInputStream(file);
						adverBitmap = BitmapFactory.decodeStream(input);
					} catch (FileNotFoundException exception) {
						exception.printStackTrace();
					}
					//显示间隔
					if (adverBitmap != null && !adverBitmap.isRecycled()
							&& (System.currentTimeMillis() - POAds.adver_show_lasttime > ads.timeInterval * 3600000L || POAds.adver_show_lasttime == 0)) {
						// The show time is recorded before the database write, so the next call
						// measures its interval from here.
						POAds.adver_show_lasttime = System.currentTimeMillis();
						if (adverManager == null) {
							adverManager = new AdverDbManager();
						}
						adverManager.update(ads);
						result = true;
					}
				}
			} else {
				Logger2.debug("");
				//显示间隔
				if (System.currentTimeMillis() - POAds.adver_show_lasttime > ads.timeInterval * 3600000L || POAds.adver_show_lasttime == 0) {
					POAds.adver_show_lasttime = System.currentTimeMillis();
					if (adverManager == null) {
						adverManager = new AdverDbManager();
					}
					adverManager.update(ads);
					result = true;
				}
			}
		}
		return result;
	}
}
