/*
 * Application base that sets up the app in a fixed order and relays lifecycle events to a plugin
 * provider bridge. attachBaseContext records the start time, installs MultiDex, initialises config
 * and logging and stops the finalizer watchdog. onCreate then, in the main process only, registers
 * a table-creating database callback alongside any added through addInitializer, runs them, loads
 * the user cache, sets up image loading and analytics, and starts a low-priority thread for router
 * and IP optimiser setup. Each lifecycle callback forwards to the ProviderBridge, if present,
 * swallowing its exceptions.
 */
package com.yixia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.umeng.analytics.MobclickAgent;
import com.yixia.app.AppHost;
import com.yixia.app.SdkConfig;
import com.yixia.base.config.IpConfig;
import com.yixia.base.db.DbCallback;
import com.yixia.base.db.InitRunner;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.base.user.AppUtils;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.redmoney.RedMoneyActivityBean;
import com.yixia.bean.user.POUser;
import com.yixia.bean.user.PoSinaWeibo;
import com.yixia.deliver.PODeliverCache;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.plugin.PluginLoader;
import com.yixia.provider.basebridge.lifecycle.ProviderBridge;
import com.yixia.router.manager.YxRouterManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.ip.optimize.route.core.IpOptimizeSwitch;
import network.ip.optimize.route.core.IpOptimizer;

public class BaseApp extends Application implements AppHost {

    /**
     * Set at the start of onCreate, so getInstance and getApp return null before then.
     */
    protected static BaseApp instance = null;
    protected SdkConfig sdkConfig;
    private RedMoneyActivityBean redMoneyActivityBean;
    ProviderBridge providerBridge;
    public BaseApp() {
        super();
        // Fetched in the constructor, before attachBaseContext, so the bridge can also receive
        // that first callback.
        providerBridge = PluginLoader.getInstance();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public Application getApplication() {
        return this;
    }


    public static long startTime = 0;

    private List<DbCallback> initializers = new ArrayList<DbCallback>();
    private boolean inited = false;


    @Override
    public void addInitializer(DbCallback... callbacks) {
        initializers.addAll(Arrays.asList(callbacks));
    }

    public void onPreInit() {

    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so code reached from the framework or from later init
        // steps can already use getInstance.
        instance = this;
        super.onCreate();

        AppUtils.getInstance().init(this);
        // The following setup runs only in the main process; other processes get just the provider
        // bridge call below.
        if (AppUtils.getInstance().isMainProcess(this)) {

            PrefUtils.putLong(PrefKeys.START_TIME, System.currentTimeMillis());

            // Hook for subclasses, called before the base callback is added, so initializers they
            // register here come before it in the list.
            onPreInit();

            // Base database callback: creates the POUser, PoSinaWeibo and PODeliverCache tables; a
            // failure is logged and swallowed so startup continues.
            addInitializer(new DbCallback() {
                @Override
                public void onCreate(int i, SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

                    try {
                        TableUtils.createTable(connectionSource, POUser.class);
                        TableUtils.createTable(connectionSource, PoSinaWeibo.class);
                        TableUtils.createTable(connectionSource, PODeliverCache.class);
                        Log.e("db", "create success error");
                    } catch (Exception e) {
                        Log.e("db", "create table error");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                    // Databases older than version 4 get a teenager integer column on the user
                    // table, NOT NULL with default 0 so existing rows stay valid; e.g. upgrading 3
                    // to 5 adds it, while 4 to 5 skips it.
                    if (oldVersion < 4) {
                        String tableName = DatabaseTableConfig.extractTableName(POUser.class);
                        try {
                            sqLiteDatabase.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" integer NOT NULL Default 0", tableName, "teenager"));
                            Log.e("zhangsan", "111111----db--升级用户信息表");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onDowngrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

                }
            });
            // Runs every collected callback, both the base one and those added in onPreInit or by
            // earlier addInitializer calls.
            InitRunner.runInitializers(this, initializers);

            // The user cache is loaded before the login check; sdkConfig is dereferenced here, so
            // it must be assigned by this point, and the SDK is marked inactive when no user is
            // logged in.
            UserManager.getInstance().initCache();
            sdkConfig.setInactive(!UserManager.getInstance().isLoggedIn());


            PhotoUtils.initFresco(this, false);

            // Router and IP optimiser setup moves off the main thread at minimum priority so it
            // does not hold up onCreate.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    YxRouterManager.init();

                    // Checks again that the current process name equals the package name before
                    // loading IP config.
                    if (StringUtils.equals(getPackageName(), AppUtils.getProcessName(BaseApp.this))) {
                        IpConfig ipConfig = new IpConfig();
                        ipConfig.load();
                        IpOptimizer.getInstance().setSwitch(new IpOptimizeSwitch() {
                            @Override
                            public boolean isEnabled() {
                                // Reads the ipopt preference each time it is asked, defaulting to
                                // true; POGlobal.setPreference writes this key.
                                return PrefUtils.getBoolean("ipopt", true);
                            }
                        });
                    }
                }
            };
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();

            // UMeng 相关配置 start
            MobclickAgent.setDebugMode(true);
            MobclickAgent.setCatchUncaughtExceptions(true);
            // UMeng 相关配置 end

            PhotoUtils.registerLoadimageListener(new PhotoUtils.ILoadImageFail() {
                @Override
                public void onImageLoadFail(boolean isFrame, String uri, long msec, int errCode, String errMsg) {
                    // Only failures flagged as frame images are reported, with URI, elapsed time
                    // and error details.
                    if (isFrame) {
                        DeliverManager.getInstance().reportImageLoadFail(uri, msec, errCode, errMsg);
                    }
                }
            });
        }
        // Runs in every process, after the main-process setup, so there the bridge sees an
        // initialised app.
        if (providerBridge != null) {
            try {
                providerBridge.onAppCreate(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        startTime = System.currentTimeMillis();
        super.attachBaseContext(base);
        // Installed right after super.attachBaseContext and before any other setup, so classes in
        // secondary dex files can load in the steps below.
        MultiDex.install(this);
        Log.e("BaseApp", "stopAttach");
        AppConfig.init(base);

        Logger.init(base);

        disableFinalizerWatchdog();
        if (providerBridge != null) {
            try {
                providerBridge.onAttachBaseContext(this, base);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Uses reflection on the Android runtime's internal Daemons class to call stop on the
     * FinalizerWatchdogDaemon singleton, halting the daemon that times out long-running
     * finalizers; any Throwable, e.g. the class or field being absent on a runtime, is printed and
     * ignored.
     */
    public static void disableFinalizerWatchdog() {
        try {
            Class<?> finalizerWatchdogDaemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = finalizerWatchdogDaemonClass.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = finalizerWatchdogDaemonClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Exceptions from the framework's trim handling are discarded so the bridge call below
        // still happens.
        try {
            super.onTrimMemory(level);
        } catch (Throwable t) {

        }
        if (providerBridge != null) {
            try {
                providerBridge.onTrimMemory(this, level);
            } catch (Exception e) {
                // silent fail
            }
        }
    }

    public static BaseApp getApp() {
        return instance;
    }

    public RedMoneyActivityBean getRedMoneyActivityBean() {
        return redMoneyActivityBean;
    }


    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public ProviderBridge getProviderBridge() {
        return providerBridge;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (providerBridge != null) {
            try {
                providerBridge.onConfigurationChanged(this, newConfig);
            } catch (Exception e) {
                // silent fail
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (providerBridge != null) {
            try {
                providerBridge.onLowMemory(this);
            } catch (Exception e) {

            }
        }
    }
}
