/*
 * Holds the process-wide state of the Vine screens: a static reference to the running instance,
 * the signed-in POUser rebuilt from shared preferences, the SDK handles, a download-file LRU
 * manager and the latest Remind. Startup runs onCreate, which attach can also reach, then init,
 * which is guarded by the static isInit flag and calls registerAPI and initialize. initialize
 * calls initLogin to build the user, then sets up VCamera. Nearly every static accessor reads
 * vineApplication, so onCreate must have run before they are used. logout and getCurrentUser work
 * as a pair: clearing user makes the next getCurrentUser call rerun initialize and reload the user
 * from preferences.
 */
package com.yixia.vine;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.yixia.camera.VCamera;
import com.yixia.videoeditor.R;
import com.yixia.vine.db.SQLiteHelperOrm;
import com.yixia.vine.log.CrashUncaughtException;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.po.Remind;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.service.MessageService;
import com.yixia.vine.ui.helper.EmoticonParser;
import com.yixia.vine.ui.helper.LocationHelper;
import com.yixia.vine.ui.helper.LruFileManager;
import com.yixia.vine.utils.Constants;
import com.yixia.vine.utils.DateUtil;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VineApplication extends Application {

	/**
	 * Per-instance UI state set and read by other classes; this file never reads it.
	 */
	public String currentVideoTitle;
	public boolean isFromInternal;
	public static String mUmengChannel = null;
	public static UserInfo mInfo;
	public static Tencent mTencent;
	public static QQAuth mQQAuth;
	private IWXAPI iwxapi;
	private NotificationManager notificationManager;
	private Intent messageServices;

	public Bundle getWeiboBundle() {
		return weiboBundle;
	}

	public void setWeiboBundle(Bundle weiboBundle) {
		this.weiboBundle = weiboBundle;
	}

	private Bundle weiboBundle;
	/**
	 * volatile so a tag written by logClass on one thread is seen by getLogClass on another.
	 */
	private static volatile String gClassLog;

	public static void logClass(String activity, String fragment) {
		// Builds a bracketed tag, for example activity "Main" and fragment "Feed" give
		// "[Main][Feed]".
		gClassLog = String.format("[%s][%s]", activity, fragment);
	}

	public static String getLogClass() {
		return gClassLog;
	}

	public IWXAPI getIwxapi() {
		return iwxapi;
	}

	public void setIwxapi(IWXAPI iwxapi) {
		this.iwxapi = iwxapi;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Must be set before init, because initialize and the static getters all work through this
		// reference.
		vineApplication = this;
		IntentFilter intentFilter = new IntentFilter(getString(R.string.notification_yixia));
		// Catches the notification_yixia broadcast for the rest of the process; finishApp is the
		// only place that unregisters it.
		registerReceiver(mApplicationsReceiver, intentFilter);
		try {
			String temp = "com.yixia.videoeditor";

			// Reads the metadata of a fixed package name, not getPackageName, to get the version
			// fields and the UMENG_CHANNEL value.
			packageInfo = getPackageManager().getPackageInfo(temp, PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			if (packageInfo != null) {
				mUmengChannel = packageInfo.applicationInfo.metaData.getString("UMENG_CHANNEL");
			}
		} catch (Exception e) {
			// A lookup failure is only printed; init below still runs, and mUmengChannel stays
			// null.
			e.printStackTrace();
		}
		init();
	}

	/**
	 * Vine screens run inside the program's Application: the first one to open attaches a
	 * VineApplication to it, which then starts as it would as the Application itself.
	 */
	public static void attach(Application application) {
		// A new instance is made when none exists or when the current one wraps a different
		// Application. Its onCreate replaces vineApplication, but isInit is static, so init
		// returns at once, and user and mLruFileManager stay unset until getCurrentUser lazily
		// calls initialize.
		if (vineApplication == null || vineApplication.getBaseContext() != application) {
			VineApplication app = new VineApplication();
			app.attachBaseContext(application);
			app.onCreate();
		}
	}

	public static String getUmengChannel() {
		return mUmengChannel;
	}

	public static String getResourceString(final int resourceId) {
		if (vineApplication != null) {
			return vineApplication.getString(resourceId);
		} else {
			// With no instance yet, callers get an empty string rather than an exception.
			return "";
		}
	}

	private static boolean isInit = false;

	public void init() {
		Logger.systemErr("application init ...");
		// Static, so only the first instance in the process runs the SDK setup, even if attach
		// later makes more instances.
		if (isInit) {
			return;
		}
		isInit = true;
		// Any exception from the WeChat setup is dropped, so the analytics, crash-handler and
		// login steps below still run.
		try {
			setIwxapi(WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false));
			// 将该app注册到微信
			getIwxapi().registerApp("YOUR_WECHAT_APP_ID");
		} catch (Exception e) {
		}
		MobclickAgent.setDebugMode(Logger.IsDebug);
		MobclickAgent.setAutoLocation(false);
		MobclickAgent.updateOnlineConfig(this);
		// Installs the crash handler as the default for every thread in the process.
		Thread.setDefaultUncaughtExceptionHandler(new CrashUncaughtException());
		registerAPI();

		// initLogin
		initialize();
		// A status of 200 is set by initLogin only when a non-empty token was stored. Only then is
		// MessageService started.
		if ((getCurrentUser() != null) && (getCurrentUser().status == 200)) {
			stopAndStartMessageService();
		}
	}

	public static String getVideoDownloadDirectory() {
		// Resolves to the external cache directory followed by "/downloads/", or null before any
		// instance exists.
		return vineApplication != null ? vineApplication.getExternalCacheDir() + "/downloads/" : null;
	}

	public static void initialize() {
		Logger.e("[VineApplcation] initialize");
		if (vineApplication != null) {
			// Every call makes a fresh LruFileManager, so a lazy call from getCurrentUser also
			// rebuilds the file index.
			vineApplication.mLruFileManager = new LruFileManager();
			vineApplication.mLruFileManager.initialize(getVideoDownloadDirectory());
			EmoticonParser.initialize(vineApplication);
			vineApplication.initLogin();
			vineApplication.initSharePreference();

			isUseMaa = PreferenceUtils.getBoolean("maa_sdk", false);
			VCamera.setUploadType(1);
			// On ZTE devices the public DCIM path is used when it exists. Otherwise "/sdcard/" in
			// it is rewritten, so "/sdcard/DCIM" becomes "/sdcard-ext/DCIM/Camera/miaopai/".
			if (DeviceUtils.isZte()) {
				if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).exists()) {
					VCamera.setVideoCachePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
							+ "/Camera/miaopai/");
				} else {
					VCamera.setVideoCachePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
							.replace("/sdcard/", "/sdcard-ext/") + "/Camera/miaopai/");
				}
			} else {
				VCamera.setVideoCachePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/miaopai/");
			}
			setVCameraUser();
			VCamera.setDebugMode(PreferenceUtils.getBoolean("version_debug", false));
			VCamera.initialize(vineApplication, Constants.getSinaConsumerKey());
			String videoDir = getVideoDownloadDirectory();
			// The download directory is created here because LruFileManager was pointed at it
			// above.
			if (videoDir != null) {
				File f = new File(videoDir);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
		}
	}

	public static void setVCameraUser() {
		// Needs a current user. getCurrentUser reloads one from preferences when user is null.
		VCamera.setUserToken(getUserToken());
		VCamera.setUserSuid(getUserSuid());
	}

	private LruFileManager mLruFileManager;

	public static LruFileManager getLruFileManager() {
		return vineApplication != null ? vineApplication.mLruFileManager : null;
	}

	private POUser user;
	public static boolean isFromSina = false;
	public static boolean isWeixinShare = false;
	public static boolean isFromWeixin = false;

	public static String getWeiboToken() {
		return getCurrentUser().getWeiboToken();
	}

	public static String getUserToken() {
		return getCurrentUser().token;
	}

	public static String getUserSuid() {
		return getCurrentUser().suid;
	}

	public static POUser getCurrentUser() {
		// vineApplication must already be set. A null user sends control through initialize and
		// initLogin, which store a new user through setCurrentUser before it is returned.
		if (null == vineApplication.user) {
			initialize();
		}
		return vineApplication.user;
	}

	public static void setCurrentUser(POUser user) {
		if (vineApplication != null) {
			vineApplication.user = user;
			// These getters go back through getCurrentUser. If user was passed as null, that call
			// reruns initialize, so the field ends up holding the user reloaded from preferences.
			VCamera.setUserSuid(getUserSuid());
			VCamera.setSinaAccessToken(getWeiboToken());
		}
	}

	public static Context getContext() {
		return vineApplication;
	}

	public static void finishApp() {
		Logger.systemErr("[VineApplication]finishApp...");
		// Unregisters the receiver added in onCreate, releases location and analytics state, then
		// ends the process.
		vineApplication.unregisterReceiver(vineApplication.mApplicationsReceiver);
		LocationHelper.onDestory();
		isUseMaa = false;
		MobclickAgent.onKillProcess(getContext());
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static boolean isUseMaa = false;

	public static boolean isLogin() {
		// The null check runs first, so this returns false instead of failing when no instance
		// exists.
		return (vineApplication != null) && (getCurrentUser() != null) && (getCurrentUser().status == 200);
	}

	protected OrmLiteSqliteOpenHelper getOrmDao() {
		// Returns a new helper on each call. Being protected, it lets a subclass supply another
		// helper to getDao.
		return new SQLiteHelperOrm();
	}

	public static OrmLiteSqliteOpenHelper getDao() {
		return vineApplication.getOrmDao();
	}

	public PackageInfo packageInfo;
	public String versionName;
	public int versionCode;
	public static VineApplication vineApplication;

	public static VineApplication getInstance() {
		return vineApplication;
	}

	public final int startFromSeft = 0;
	public final int startFromSinaWeibo = 1;
	public int startFromApp = startFromSeft;
	private IWeiboAPI weiboAPI;
	public boolean m_bKeyRight = true;

	private void initSharePreference() {
	}

	private final BroadcastReceiver mApplicationsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Only the notification_yixia action is handled. Its Remind extra replaces the stored
			// one, and the tabs screen is told to refresh through its own broadcast.
			if (intent.getAction().equals(getString(R.string.notification_yixia)) && intent != null) {
				remind = (Remind) intent.getSerializableExtra(getString(R.string.notification_yixia));
				sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
			}
		}
	};
	public Remind remind;

	private void initLogin() {
		// The FirstLogin flag defaults to true when missing. It is true on the first launch, and
		// on the first launch after a day change, because the else branch sets it back to true.
		boolean isFirstLogin = Utils.getSharePreferenceBoolean(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "FirstLogin", true);
		if (isFirstLogin) {
			Logger.e("[LoginBaseActivity] FirtLogin");
			// First launch: records the time and clears isGetRewards, so a launch later the same
			// day goes to the else branch.
			Utils.putSharePreference(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "isFirstLoginTime", new Date().getTime());
			Utils.putSharePreference(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "FirstLogin", false);
			Utils.putSharePreference(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "isGetRewards", false);
		} else {
			long adviseTime = Utils.getSharePreferenceLong(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "isFirstLoginTime");
			// For example, if the stored time is Monday and now is Tuesday, the days differ:
			// rewards are reset and FirstLogin is set to true for the next start. The stored time
			// is refreshed in both cases.
			if (DateUtil.isSameDay(DateUtil.formatLongTime(adviseTime), new Date())) {
				Logger.e("[LoginBaseActivity] adviseTime：" + DateUtil.formatLongTime(adviseTime) + ",new time :" + new Date());
				Logger.e("[LoginBaseActivity] isSameDay");
			} else {
				Logger.e("[LoginBaseActivity] isNotSameDay");
				Utils.putSharePreference(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "isGetRewards", false);
				Utils.putSharePreference(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "FirstLogin", true);
			}
			Utils.putSharePreference(VineApplication.this, POUser.TOKEN.USERINFO.toString(), "isFirstLoginTime", new Date().getTime());
		}
		user = new POUser();
		// MODE_MULTI_PROCESS makes the preference file be read again, so values written from
		// another process, such as MessageService's, are picked up.
		SharedPreferences preferences = getSharedPreferences(POUser.TOKEN.USERINFO.toString(), Context.MODE_MULTI_PROCESS);
		user.token = preferences.getString(POUser.TOKEN.TOKEN_YIXIA.toString(), "");
		user.suid = preferences.getString(POUser.TOKEN.SUID_YIXIA.toString(), "");
		user.nickname = preferences.getString(POUser.TOKEN.NICK_YIXIA.toString(), "");
		user.icon = preferences.getString(POUser.TOKEN.ICON_YIXIA.toString(), "");
		user.cover = preferences.getString(POUser.TOKEN.USER_COVER.toString(), null);
		user.url = preferences.getString(POUser.TOKEN.URL.toString(), "");
		user.area = preferences.getString(POUser.TOKEN.AREA.toString(), "");
		user.gender = preferences.getInt(POUser.TOKEN.GENDER.toString(), -1);
		user.phone = preferences.getString(POUser.TOKEN.MOBILE_PHONE_YIXIA.toString(), "");
		user.gold = preferences.getInt(POUser.TOKEN.GOLD.toString(), 1);
		user.event_cnt_fans = preferences.getLong(POUser.TOKEN.FANS_CNT.toString(), 0);
		user.event_cnt_follow = preferences.getLong(POUser.TOKEN.FOLLOW_CNT.toString(), 0);
		// Any exception from this read is dropped, leaving media_cnt_total at its default.
		try {
			user.media_cnt_total = preferences.getLong(POUser.TOKEN.MEDIA_CNT.toString(), 0);
		} catch (Exception e) {
		}
		user.liked_video = preferences.getInt(POUser.TOKEN.LIKE_CNT.toString(), 0);
		user.username = preferences.getString(POUser.TOKEN.USERNAME.toString(), "");
		user.otherLoginMethod = preferences.getInt(POUser.TOKEN.OTHERLOGINMODE.toString(), 0);
		// A non-empty stored token is what marks the user as logged in, through status 200 read by
		// isLogin and init.
		if ((user.token != null) && (user.token.length() > 0)) {
			user.status = 200;
		}
		user.weiboNick = Utils.getSharePreference(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBO_USERNAME.toString());
		user.setWeiboToken(Utils.getSharePreference(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBO_TOKEN.toString()));
		user.weiboId = Utils.getSharePreference(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.WEIBOID.toString());
		user.accessToken = AccessTokenKeeper.readAccessToken(this);
		if ((user.accessToken != null) && (user.accessToken.getExpiresTime() > 0)) {
			// Seconds left before the Weibo token expires. An expiry 90,000 ms ahead of now gives
			// 90.
			user.weiboExpiresTime = (user.accessToken.getExpiresTime() - new Date().getTime()) / 1000;
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String d = format.format(new Date(user.accessToken.getExpiresTime()));
			Logger.systemErr("\r\n有效期：" + d + " \r\n" + "accessToken.getExpiresTime() " + user.weiboExpiresTime);
		}
		if (StringUtils.isNotEmpty(user.getWeiboToken())) {
			vineApplication.user.isWeibo = true;
		}

		try {
			// This stored bound flag is assigned after the token check above. When the read
			// succeeds, it replaces the value set from the token.
			user.isWeibo = Utils.getSharePreferenceBoolean(getApplicationContext(), POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ISBUILD_WEIBO.toString());
		} catch (Exception e) {
		}

		String tokenQQ = Utils.getSharePreference(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TENCENT_TOKEN.toString());
		user.tencentUsername = Utils.getSharePreference(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TENCENT_USERNAME.toString());
		if (StringUtils.isNotEmpty(tokenQQ)) {
			user.isQq = true;
		}
		user.renrenUsername = Utils.getSharePreference(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.RENREN_USERNAME.toString());
		user.isRenRen = Utils.getSharePreferenceBoolean(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.ISBUILD_RENREN.toString());
		user.unbindWeibo = Utils.getSharePreferenceBoolean(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.UNBIND_WEIBO.toString());
		user.unbindQWeibo = Utils.getSharePreferenceBoolean(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.UNBIND_TENCENT_WEIBO.toString());
		user.unbindRenRen = Utils.getSharePreferenceBoolean(this, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.UNBINDRENWEIBO.toString());
		// Publishes the user and pushes its suid and Weibo token into VCamera.
		setCurrentUser(user);
	}

	public void logout() {
		// Clearing user makes the next getCurrentUser rebuild it from preferences.
		vineApplication.user = null;
		vineApplication.isFromInternal = false;
		Utils.clearAccount();
		Utils.Logout(this);
		AccessTokenKeeper.clear(VineApplication.this);
		clearAllTips();
		// Stops MessageService and cancels the fans and message notifications.
		this.sotpMessageService();
	}

	/**
	 * 统一获取IWeiboSDK的实例 实例不存在则会自动创建
	 */
	public IWeiboAPI getWeiboAPI() {
		// Lazily creates the Weibo API through registerAPI, which creates it at most once per
		// instance.
		if (weiboAPI == null) {
			registerAPI();
		}
		return weiboAPI;

	}

	public void registerAPI() {
		if (weiboAPI == null) {
			// 创建微博实例
			weiboAPI = WeiboSDK.createWeiboAPI(this, Constants.getSinaConsumerKey());
		}
	}

	public void stopAndStartMessageService() {
		// The stop comes first, so a service already started from this instance is stopped before
		// a new start request.
		this.sotpMessageService();
		this.startMessageService();
	}

	public void startMessageService() {
		messageServices = new Intent(this, MessageService.class);
		startService(messageServices);
	}

	public void sotpMessageService() {
		if (notificationManager != null) {
			clearFansNotification();
			clearMessageNotification();
		}
		// messageServices stays null until startMessageService runs, so stopping before any start
		// does nothing.
		if (messageServices != null) {
			stopService(messageServices);
		}
	}

	public void clearFansNotification() {
		if (notificationManager != null) {
			// Notification id 1 is cleared by itself here. clearMessageNotification cancels a
			// separate set of ids.
			notificationManager.cancel(1);
		}
	}

	public void clearFeedNotification() {
		// The tabs screen is told to refresh first; the feed count in the stored Remind is then
		// zeroed, if one has arrived.
		sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
		if (remind != null) {
			remind.feed.cnt = 0;
		}
	}

	public void clearNewFriendNotification() {
		if (remind != null) {
			remind.newFriend.cnt = 0;
		}
	}

	public void clearMessageNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(0);
			notificationManager.cancel(7);
			notificationManager.cancel(5);
			notificationManager.cancel(8);
			notificationManager.cancel(9);
			notificationManager.cancel(7);
		}
	}

	public void clearLikeNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(7);
		}

	}

	public void clearAllTips() {
		// Dropping the whole Remind clears every count at once, and the broadcast tells the tabs
		// screen to redraw.
		remind = null;
		sendBroadcast(new Intent(getString(R.string.notification_yixia_fragment_tabs_activity)));
	}
}
