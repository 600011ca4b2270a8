/*
 * Sets up the application process and gives the rest of the app static access to it. onSetup
 * stores the singleton, builds the database helper, registers the live service, and starts push
 * (MiPush on MIUI, Umeng elsewhere) along with the keep-alive services. onStartup then brings up
 * WeChat, statistics, the upload SDK, the message services, the remind receiver and foreground
 * tracking. Most static helpers read the instance field or UserManager, so they give null or fail
 * until onSetup has run. Login and logout feed the current account back into the upload session,
 * preferences, caches and notifications, while remind data arrives by broadcast and is kept in
 * remindInfo.
 */
package com.yixia.videoeditor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.marsdaemon.MarsJobService;
import com.marswin89.marsdaemon.DaemonClient;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yixia.extra.MpRecordFaceViewStub;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.mprecord.base.PublishConfig;
import com.yixia.mprecord.base.LiveService;
import com.yixia.plugin.RService;
import com.yixia.plugin.face.PluginLoader;
import com.yixia.plugin.live.FakeYZBLoader;
import com.yixia.plugin.player.PlayerPluginLoader;
import com.yixia.sdk.YXInitialize;
import com.yixia.upload.UserSession;
import com.yixia.upload.report.UploadErrorListener;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.DbConfig;
import com.yixia.videoeditor.base.common.helper.MessageDispatcher;
import com.yixia.videoeditor.base.common.helper.NotificationHelper;
import com.yixia.videoeditor.base.common.helper.CacheWarmer;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.lifecycle.AppForegroundMonitor;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.commom.download.DownLoadService;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.core.ConfigManager;
import com.yixia.videoeditor.commom.core.LocalStrings;
import com.yixia.videoeditor.commom.manager.PluginListener;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.commom.utils.CacheCleaner;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.recorder.service.RecordServiceImpl;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.service.DieReceiver1;
import com.yixia.videoeditor.service.DieReceiver2;
import com.yixia.videoeditor.service.DieService;
import com.yixia.videoeditor.service.DieService2;
import com.yixia.videoeditor.service.MessageService;
import com.yixia.videoeditor.service.PushSDKService;
import com.yixia.videoeditor.service.UMengPushIntentService;
import com.yixia.videoeditor.timingtask.TimingTask;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.ui.yizhibo.LiveRoomLoader;
import com.yixia.videoeditor.videoplay.controller.network.ConnectionPolicy;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.garvoza.base.bean.LiveBean;

public class VideoApplication extends ProxyApplication {

    /**
     * Set at the start of onSetup and read by every static accessor here (createDirectories,
     * loadPackageInfo, getAppContext, getDbHelper), so those return null before onSetup runs.
     */
    private static VideoApplication instance;


    /**
     * 推送是否起作用
     */
    private static boolean enabled = true;

    public String umengChannel = null;

    /** The device id of the channel push (bound to the user as type 15 at login); null until it registers. */
    public String pushChannel;

    /**
     * Created only in attachBaseContext, and only for a non-MIUI device running in the process
     * named exactly com.yixia.videoeditor; otherwise it stays null.
     */
    private DaemonClient daemonManager;

    /**
     * Limits Umeng registration to one extra attempt after a failure, so a second failure does not
     * recurse again.
     */
    private boolean umengRegisterRetried = false;

    private void initYXSdk() {
        // Any exception from the SDK or the ad debug check is swallowed, so a failing SDK never
        // stops application startup.
        try {
            YXInitialize.initialize(getApplicationContext(), "16");
            // Debug mode is switched on only when the ad utility reports its debug-ad flag.
            if (SdkADUtil.getInstance().isDebugAdInfo()) {
                YXInitialize.getInstance().debugMode();
            }

        } catch (Exception e) {
        }
    }

    @Deprecated
    public static List<WeakReference<Activity>> getActivityRefs(Context context) {
        // The context argument is ignored; the list always comes from the LocalStrings singleton.
        return LocalStrings.getInstance().getActivities();
    }


    @Override
    public void onPackageInfoLoaded(PackageInfo packageInfo, String versionName, int versionCode, String channel) {
    }

    @Override
    public void onSetup() {
        // Must come first, because the database, the push setup and the static helpers below all
        // reach the application through this field.
        instance = this;

        // The provider is created here, before any caller can ask getDbHelper for a helper, and
        // both config objects go in with the database name.
        DatabaseHelperProvider.create(this, "yixia_vina.db", 52, new DbConfig(), new PublishConfig());
        PublishNavigator.getInstance().init(getApplicationContext());

        // Binds the LiveService interface to the recorder's implementation, so code that looks up
        // LiveService through RService gets RecordServiceImpl.
        RService.get().register(LiveService.class, new RecordServiceImpl());

        startPushService();

        // MIUI devices use MiPush and skip Umeng completely; every other device goes through
        // initUmengPush instead.
        if (DeviceUtils.isMIUI()) initMiPush();
        else initUmengPush();

        startDaemonServices();

        // Only images served from cache are reported; a network load (isCache false) is not
        // tracked.
        ImageLoader.addCallback(new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(String url, boolean isCache) {
                if (isCache) {
                    ActionTracker.getInstance().track(url);
                }
            }
        });
    }

    @Override
    public void onExit() {
        super.onExit();
        // Undoes the ConnectionPolicy.register call made at the end of onStartup.
        ConnectionPolicy.unregister(this);
    }

    private static boolean isMainProcess() {
        // Finds the running process entry whose pid matches ours and whose name equals the package
        // name, so secondary processes such as the daemon ones return false.
        ActivityManager am = ((ActivityManager) getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initMiPush() {
        // Registration happens only in the main process, but the logger below is installed in
        // every process that reaches this method.
        if (isMainProcess())
            MiPushClient.registerPush(getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                // The MiPush SDK's log output is routed into Android debug logging under the MM
                // tag; setTag is ignored.
                Log.d("MM", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("MM", content);
            }
        };
        Logger.setLogger(getInstance(), newLogger);
    }

    private void initUmengPush() {
        if (enabled) {

            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setDebugMode(true);

            // The handler is created here, so it stays null on MIUI devices and whenever enabled
            // is false.
            handler = new Handler();
            mPushAgent.setNotificationPlaySound(0);
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {

                    Logger2.log("MMMM",
                            "Umeng onSuccess deviceToken=" + deviceToken);
                    // Only a non-empty device token is stored; a null or empty token from
                    // onSuccess is logged and dropped.
                    if (StringUtils.isNotEmpty(deviceToken)) {
                        NotificationHelper.saveToken(14, deviceToken);
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    Logger2.log("MM", "Umeng onFailure=" + s + "," + s1);
                    // retry registration
                    if (!umengRegisterRetried) {
                        umengRegisterRetried = true;
                        initUmengPush();
                    }
                }
            });
            // The intent service class is set after register has been called; the callbacks above
            // may still run later, asynchronously.
            mPushAgent.setPushIntentServiceClass(UMengPushIntentService.class);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the daemon client is built here to hook the earliest point of
        // process start.
        super.attachBaseContext(base);
        try {
            // Any exception while building the daemon client is printed and ignored, leaving
            // daemonManager null.
            if (!DeviceUtils.isMIUI() && "com.yixia.videoeditor".equals(getCurProcessName(this)) && enabled) {
                daemonManager = new DaemonClient(createDaemonConfig());
                daemonManager.onAttachBaseContext(base);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDaemonServices() {
        // The same conditions as attachBaseContext, minus the process-name check, decide whether
        // the keep-alive services are started.
        if (!DeviceUtils.isMIUI() && enabled) {
            Intent intent = new Intent(this, DieService.class);
            startService(intent);
            // Only on Lollipop and later is the job-based service started as well, with a
            // delayTime extra of 60000.
            if (DeviceUtils.hasLollipop()) {
                intent = new Intent(this, MarsJobService.class);
                intent.putExtra("delayTime", 60000);
                startService(intent);
            }
        }
    }

    /**
     * 绑定守护Service自定义配置对象
     */
    private DaemonConfigurations createDaemonConfig() {
        try {
            // Pairs each watcher process name with the service and receiver that run in it;
            // DieService and DieReceiver1 go to process1, while DieService2 and DieReceiver2 go to
            // process2.
            DaemonConfigurations.DaemonConfiguration persistentConfig = new DaemonConfigurations.DaemonConfiguration(
                    "com.yixia.videoeditor:process1",
                    DieService.class.getCanonicalName(),
                    DieReceiver1.class.getCanonicalName()
            );

            DaemonConfigurations.DaemonConfiguration daemonAssistantConfig = new DaemonConfigurations.DaemonConfiguration(
                    "com.yixia.videoeditor:process2",
                    DieService2.class.getCanonicalName(),
                    DieReceiver2.class.getCanonicalName()
            );

            DaemonConfigurations.DaemonListener mListener = new DaemonListener();
            return new DaemonConfigurations(
                    persistentConfig, daemonAssistantConfig, mListener
            );
        } catch (Exception e) {

        }
        // Reached only when building the configuration threw an exception; the caller then passes
        // this null return value to DaemonClient.
        return null;
    }

    /**
     * All three callbacks are empty, so daemon start and death events have no effect in the app.
     */
    class DaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {

        }

        @Override
        public void onWatchDaemonDaed() {
        }

        @Override
        public void onDaemonAssistantStart(Context context) {

        }
    }

    @Override
    public void onStartup() {
        // The YX SDK is initialised before WeChat and statistics; its failures are swallowed
        // inside initYXSdk.
        initYXSdk();

        try {
            // setWxApi must run before resetConfig, because resetConfig only returns the API that
            // setWxApi just stored in AppConfig.
            setWxApi(WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false));
            resetConfig().registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            Logger2.error(e);
        }

        // User cache comes before statistics and the upload SDK, so updateUploadInfo can read the
        // token and suid from the loaded user.
        initUserCache();
        initStatistics();
        initUploadSdk();
        startUploaderService();
        ImageLoader.init(this, false);
        IntentFilter remindFilter = new IntentFilter(
                getString(R.string.notification_yixia));
        // From Android 13 on, the receiver is registered as not exported, so it only takes this
        // app's own broadcasts on the remind action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(remindReceiver, remindFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(remindReceiver, remindFilter);
        }
        // The promap state is reset to 0 on every start.
        PreferenceUtils.putInt("samecity_promap_state", 0);
        // loadPackageInfo returns the instance itself, so these intents target services in this
        // app.
        startService(new Intent(loadPackageInfo(), DownLoadService.class));
        startService(new Intent(loadPackageInfo(), AssertService.class));
        registerAppLifecycle();
        ConnectionPolicy.register(this);
    }

    /**
     * 启动上传服务
     */
    private void startUploaderService() {
        // The intent is kept in AppConfig, so other code can reach the uploader service through
        // the same intent.
        AppConfig.uploaderServiceIntent = new Intent(this, UploaderService.class);
        startService(AppConfig.uploaderServiceIntent);
        // Starting the uploader also clears the message notifications and starts the message
        // service.
        startMessageServices();
    }

    public IWXAPI resetConfig() {
        // Returns whatever setWxApi last stored, and is null before the first call; it does not
        // reset anything.
        return AppConfig.wxApi;
    }

    public void setWxApi(IWXAPI wxApi) {
        AppConfig.wxApi = wxApi;
    }

    /**
     * 初始化上传SDK
     */
    private void initUploadSdk() {
        // 上传SDK
        Log.e("corvin", "camera init");
        // The upload session is filled with source, folders, debug flag and app key first;
        // updateUploadInfo then adds the current user's token, suid and channel.
        UserSession.setSource(1);
        UserSession.setVideoDir(getVideoDir().getPath());
        UserSession.setTempDir(getTempUploadDir().getPath());
        UserSession.setDebug(true);
        UserSession.init(instance, "YOUR_UPLOAD_APP_KEY");

        // The os string is read from resources and used when upload errors are reported.
        UploadErrorListener.setOs(instance.getString(R.string.os));

        updateUploadInfo();
    }

    public static VideoApplication createDirectories() {
        // Returns the singleton and nothing more; no directories are created.
        return instance;
    }

    /** The value play statistics are reported under: the install's distribution (umeng) channel. */
    public String getStatValue() {
        return mUmengChannel;
    }

    @Override
    public ConfigManager getConfigManager() {
        // The plugin listener is attached only when the manager has none, so repeated calls do not
        // stack listeners.
        ConfigManager manager = super.getConfigManager();
        if (manager.getListener() == null) {
            manager.setListener(new PluginListener() {
                @Override
                public void onInstallFinished(String plugin, int version, boolean success) {
                    super.onInstallFinished(plugin, version, success);
                    Log.e("plugin", "安装完毕，上报:" + plugin + "..." + version + "..." + success);

                    // Each known plugin maps to a report code from "1" to "4", with "0" for
                    // success and "1" for failure; a failed yxplayer install at version 7, for
                    // example, reports ("2", "1", "7"). Other plugins are not reported.
                    if ("plugin.yixia.com.yizhiboplugin".equals(plugin))
                        ActionTracker.getInstance().trackPlugin("1", success ? "0" : "1", version + "");
                    if ("com.yixia.plugin.yxplayer".equals(plugin))
                        ActionTracker.getInstance().trackPlugin("2", success ? "0" : "1", version + "");

                    if (PluginLoader.PLUGIN_NAME.equals(plugin))
                        ActionTracker.getInstance().trackPlugin("3", success ? "0" : "1", version + "");

                    if ("com.yixia.plugin.p2pplugin".equals(plugin))
                        ActionTracker.getInstance().trackPlugin("4", success ? "0" : "1", version + "");
                }

                @Override
                public void onInstallStarted(String plugin, int version) {
                    super.onInstallStarted(plugin, version);
                    // When an install starts for a plugin that is already installed, the installed
                    // copy is loaded at once; a load failure for the live plugin is only printed.
                    if ("plugin.yixia.com.yizhiboplugin".equals(plugin)) {
                        if (FakeYZBLoader.isYzbInstalled()) {
                            try {
                                FakeYZBLoader.loadYizhiBo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if ("com.yixia.plugin.yxplayer".equals(plugin) && PlayerPluginLoader.getInstance().isInstalled()) {
                        PlayerPluginLoader.getInstance().load();
                    }

                    if (PluginLoader.PLUGIN_NAME.equals(plugin) && PluginLoader.isInstalled()) {
                        PluginLoader.load(MpRecordFaceViewStub.class);
                    }
                }
            });
        }
        return manager;
    }

    /**
     * 初始化数据
     */
    @Deprecated
    private void initUserCache() {
        UserManager.getInstance().initCache();
    }

    /**
     * 初始化统计
     */
    private void initStatistics() {
        // 统计
        initUmengChannel();
        // Analytics debug logging follows the app's own Logger2 debug flag, and uncaught
        // exceptions are reported through the analytics SDK.
        MobclickAgent.setDebugMode(Logger2.isDebug());
        MobclickAgent.setCatchUncaughtExceptions(true);
        // Cache warming runs on the shared thread pool, so it does not hold up startup on the
        // calling thread.
        ThreadPoolManager.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                CacheWarmer.warm();
            }
        });

    }

    public static Context loadPackageInfo() {
        return instance;
    }

    /**
     * 空间检测
     *
     * @return true 可以使用，false不能使用
     */
    public static boolean computeFontScale() {

        // With no instance this returns false without any message; otherwise a free-space value
        // below 200 shows the toast, with 200 filled into the text, and returns false.
        if (getInstance() != null) {
            if (FileUtils.getFreeSpace(getInstance()) < 200) {
                ToastUtils.show(instance
                        .getString(
                                R.string.record_check_available_faild,
                                200));
                return false;
            }
            return true;
        }

        return false;
    }

    @Deprecated
    public static void setLongValue(long longValue) {
        UserManager.getInstance().setLong(longValue);
    }

    @Deprecated
    public static void setStringValue(String stringKey, String stringValue) {
        UserManager.getInstance().setString(stringKey, stringValue);
    }

    @Deprecated
    public static void setIntValue(String intKey, int intValue) {
        UserManager.getInstance().setInt(intKey, intValue);
    }

    @Deprecated
    public static void setVersion(int intValue) {
        UserManager.getInstance().setVersion(intValue);
    }

    @Deprecated
    public static void setLongValueByKey(String longKey, long longValue) {
        UserManager.getInstance().setLongValue(longKey, longValue);
    }

    @Deprecated
    public static void setFlag(int longValue) {
        UserManager.getInstance().setFlag(longValue);
    }

    @Deprecated
    public static String getStorageBaseDir() {
        // Returns the signed-in user's Weibo token, or an empty string with no user; no directory
        // is involved.
        return getUser() != null ? getUser().getWeiboToken() : "";
    }

    /** The app's cache folder, where the media self-test writes its clips and log. */
    public static String getCachePath() {
        return instance.getCacheDir().getPath();
    }

    /** Whether the storage recordings go to has more than 50 MB free. */
    public static boolean hasEnoughSpace() {
        // The limit is 50 × 1024 × 1024 = 52,428,800 bytes, so exactly that much free space still
        // returns false.
        return FileUtils.getAvailableSpace() > 50L * 1024 * 1024;
    }

    /** Whether the captions' own font (fzltxhk.ttf) was fetched into the theme folder. */
    public static boolean useCustomFont() {
        // The file is checked on every call, so a font downloaded later is picked up without a
        // restart.
        return new java.io.File(getInstance().getThemeDir(), "fzltxhk.ttf").exists();
    }

    /** The signed-in user's nickname the engine writes into a video, else fallback. */
    public static String getAuthor(String fallback) {
        POUser user = getUser();
        // A user whose nickname is null or empty also gets the fallback.
        return user != null && StringUtils.isNotEmpty(user.nickname) ? user.nickname : fallback;
    }

    public static String getWeiboToken() {
        // Same value as getStorageBaseDir, including the empty string when no user is signed in.
        return getStorageBaseDir();
    }

    @Deprecated
    public static String getToken() {
        // Returns an empty string, not null, when no user is loaded, and updateUploadInfo passes
        // that on to the upload session.
        return getUser() != null ? getUser().token : "";
    }

    @Deprecated
    public static String getSuid() {
        return getUser() != null ? getUser().suid : "";
    }

    @Deprecated
    public static String getStringByKey(String key) {
        return UserManager.getInstance().getString(key);
    }

    @Deprecated
    public static POUser getUser() {
        return UserManager.getInstance().getUser();
    }

    @Deprecated
    public static void setUser(POUser puser) {
        UserManager.getInstance().setUser(puser);
    }

    @Deprecated
    public static boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    public boolean shouldShowAppRecommend() {
        // Returns false when no remind data has been received yet or it was cleared.
        return (VideoApplication.createDirectories().remindInfo != null && instance != null) ?
                VideoApplication.createDirectories().remindInfo.isShowAppRecommend : false;
    }

    @Override
    public void onUserChanged(POUser userDao) {
        super.onUserChanged(userDao);
        // The upload session is refreshed first, so uploads after a user switch carry the new
        // token and suid.
        updateUploadInfo();
        // The live room loader runs only in the main process, where the process name equals the
        // package name.
        if (StringUtils.equals(getCurProcessName(this), getPackageName()))
            new LiveRoomLoader().load((LiveBean) null);
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Pending sync, upload and feed work is dropped, so nothing queued under the old account
        // runs afterwards.
        AppConfig.syncPending = false;
        AppConfig.uploadPending = false;
        AppConfig.feedPending = false;
        // The feed-type list is read before clearPreferences wipes everything and written back
        // afterwards, so it is the only preference kept across logout.
        String types = PreferenceUtils.getString("cache_feed_types", "");
        clearPreferences();
        PreferenceUtils.putString("cache_feed_types", types);
        clearCacheData();
        CacheCleaner.clearCache(instance, "friends");
        FileUtils.deleteDir(FileUtils.getDirectory(instance, "ico"));
        UserManager.clearCacheFiles();
        UserManager.clearDatabase(instance);
        com.b.a.a.a.a.b(instance);
        // Keeps the push count but clears the rest of the remind data, and tells the tabs and
        // activities to refresh.
        instance.resetRemind();
        PreferenceUtils.putString(instance, POUser.TOKEN.USERINFO.toString(), POUser.TOKEN.TOKEN_YIXIA.toString(), "");
        // Clears the fans and message notifications, then restarts the message service for the
        // signed-out state.
        instance.startMessageServices();
        FakeYZBLoader.logout(instance);
    }

    @Deprecated
    public static void clearUserData() {
        UserManager.getInstance().clearUserData();
    }

    @Deprecated
    public static void clearCache() {
        UserManager.getInstance().clearCache();
    }

    @Deprecated
    public static void clearCacheData() {
        // Delegates to clearCache, which delegates to UserManager.
        clearCache();
    }

    public static void clearPreferences() {
        // Does nothing before onSetup has set the instance.
        if (instance != null) {
            PreferenceUtils.clear(instance);
        }
    }

    private Handler handler;

    /**
     * 清空数据
     */
    public void resetRemind() {
        if (instance != null) {
            if (createDirectories().remindInfo != null) {
                // pushAmount is carried over into the new Remind, so a count of 3, for example,
                // survives while every other field goes back to its default.
                int pushAmount = createDirectories().remindInfo.pushAmount;
                createDirectories().remindInfo = null;
                createDirectories().remindInfo = new Remind();
                createDirectories().remindInfo.pushAmount = pushAmount;
            }
        }

        // Both broadcasts are sent even when no remind data existed, so listeners always refresh.
        sendBroadcast(new Intent(
                getString(
                        R.string.notification_yixia_fragment_tabs_activity)));
        sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.activity.clean"));
    }

    private Intent messageServiceIntent;

    private final BroadcastReceiver remindReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    VideoApplication.this.getString(
                            R.string.notification_yixia))) {

                try {
                    // The Remind is read from an extra named by the same string as the action; a
                    // wrong type or any other exception is swallowed and leaves remindInfo
                    // unchanged.
                    VideoApplication.createDirectories().remindInfo = (Remind) intent
                            .getSerializableExtra(VideoApplication.this
                                    .getString(R.string.notification_yixia));
                    if (VideoApplication.createDirectories().remindInfo != null) {
                        // The live, transfer and main-type settings are written to preferences
                        // before the tabs are told to refresh, so the tabs read the new values.
                        PreferenceUtils.putValue("open_live", VideoApplication.createDirectories().remindInfo.live);
                        PreferenceUtils.putValue("tranferSwitch", VideoApplication.createDirectories().remindInfo.tranferSwitch);
                        PreferenceUtils.putString("videoFunctionMainTypes", VideoApplication.createDirectories().remindInfo.mainTypes);
                        VideoApplication.this
                                .sendBroadcast(
                                        new Intent(
                                                VideoApplication.this
                                                        .getString(
                                                                R.string.notification_yixia_fragment_tabs_activity)));
                        // The IP from the remind data is handed to the upload session for later
                        // uploads.
                        UserSession.setIp(VideoApplication.createDirectories().remindInfo.ip);
                    }
                } catch (Exception e) {
                }
            }

        }
    };

    protected OrmLiteSqliteOpenHelper createDbHelper() {
        return DatabaseHelperProvider.getHelper();

    }

    public static OrmLiteSqliteOpenHelper getDbHelper() {
        // Returns null until onSetup has set the instance; after that, it always returns the
        // provider's helper.
        return instance != null ? instance.createDbHelper() : null;
    }

    public void startPushService() {
        Logger2.log("mirel", "启动pushserver");
        startService(new Intent(this, PushSDKService.class));
        // A scheduling failure is swallowed, so message dispatch below is still registered.
        try {
            Logger2.log("mirel", "pushserver hours = " + TimingTask.hours
                    + " mims = " + TimingTask.minutes);
            TimingTask.schedule(getBaseContext(), TimingTask.hours,
                    TimingTask.minutes);
        } catch (Exception e) {
        }
        MessageDispatcher.registerDispatch(this);
    }

    public void startMessageServices() {
        // Notifications are cleared before the service restarts, so old fan and message alerts do
        // not sit next to new ones.
        clearNotifications();
        startMessageService();
    }

    public void startMessageService() {
        // A new intent is built on every call and kept in messageServiceIntent, replacing the
        // previous one.
        messageServiceIntent = new Intent(this, MessageService.class);
        startService(messageServiceIntent);
        MessageDispatcher.startDispatch(this);

    }

    public void clearNotifications() {
        clearFansNotification();
        clearMessageNotification();
    }

    /**
     * 更新需要上传的一些属性
     */
    public static void updateUploadInfo() {
        // Called at startup and on every user change; with no user the token and suid are empty
        // strings.
        UserSession.setToken(getToken());
        UserSession.setSuid(getSuid());
        UserSession.setChannel(mUmengChannel);
    }

    /**
     * 清理粉丝新消息的通知
     */
    public void clearFansNotification() {
        Logger2.log("clearFansNotification...");
        // The fans notification uses id 1, which is separate from the ids cleared in
        // clearMessageNotification.
        NotificationHelper.getManager(this).cancel(1);
    }

    /**
     * 清除所有消息的Notification
     */
    public void clearMessageNotification() {
        Logger2.log("clearMessageNotification...");
        // Cancels three fixed notification ids; the fans id 1 is not touched here.
        NotificationHelper.getManager(this).cancel(0);
        NotificationHelper.getManager(this).cancel(5);
        NotificationHelper.getManager(this).cancel(9);
    }


    public void registerAppLifecycle() {
        // The monitor must be initialised before getInstance is used to add the listener.
        AppForegroundMonitor.init(this);
        AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                Log.d("mirel", "当前程序切换到前台");
                // Foreground state drives both the connection policy and the tiny window: entering
                // the foreground shows the window, and going to the background hides it.
                ConnectionPolicy.setForeground(true);
                TinyWindowManager.show();
            }

            @Override
            public void onBackground() {
                Log.d("mirel", "切换到后台");
                ConnectionPolicy.setForeground(false);
                TinyWindowManager.hide();
            }
        });
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The page a fragment shows, for the page statistics. */
    public static void onFragmentVisible(String activity, String fragment) {
        // Tracked under the page name activity/fragment with value 0; for example, Main and Feed
        // are tracked as Main/Feed.
        ActionTracker.getInstance().trackPage(activity + "/" + fragment, 0, "visible");
    }

    /** The signed-in user's suid, whose private messages a push opens. */
    public static String getChatTargetSuid() {
        return getSuid();
    }

    /** Signs the user out: the account's data goes and the listeners hear of it. */
    public static void logout() {
        // Only clearUserData is called; the wider cleanup lives in onLogout.
        clearUserData();
    }

    public static POUser getModel() {
        return getUser();
    }

    public static String getUserId() {
        // Read from UserManager directly, not from the POUser that getUser returns.
        return UserManager.getInstance().getUserId();
    }
}
