/*
 * Acts as the RePlugin host application that every other part of the app reaches through the
 * static mInstance. onCreate runs a fixed sequence: router and device info, package info, the
 * subclass hooks, login and log listeners, network setup, and background init on a pool thread. In
 * the process named after the package it also creates and scans the cache directories and records
 * whether this run is a first install, an upgrade or neither. The static helpers and directory
 * getters check mInstance and return null, false, zero or an empty string until onCreate has set
 * it. Most getters pick between a fixed external root on ZTE devices and FileUtils or storage base
 * paths elsewhere. exitApp stops services and plugins, calls the onExit hook and ends the process.
 */
package com.yixia.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.umeng.analytics.MobclickAgent;
import com.yixia.plugin.live.FakeYZBLoader;
import com.yixia.upload.service.UploaderService;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.cache.LruFileManager;
import com.yixia.videoeditor.commom.core.ConfigManager;
import com.yixia.videoeditor.commom.core.LocalStrings;
import com.yixia.videoeditor.commom.net.init.NetInitializer;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.AppInfoUtils;
import com.yixia.videoeditor.commom.utils.CacheCleaner;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

public abstract class ProxyApplication extends RePluginApplication implements UserManager.UserListener {

    /**
     * Threshold for isAvailableSpaceNoToast, compared with the value FileUtils.getFreeSpace
     * returns for the root cache directory, in that call's units.
     */
    public static final int AVAILABLE_SPACE = 200;

    /**
     * Threshold for isAvailableSpaceForAutodownload, measured the same way as AVAILABLE_SPACE.
     */
    public static final int AVAILABLE_DOWNLOAD_SPACE = 500;
    
    /**
     * Created lazily by getConfigManager; the same instance serves as the RePlugin callbacks and
     * loads and resets the configuration.
     */
    private ConfigManager configManager;

    public PackageInfo packageInfo;

    public String versionName;

    public int versionCode;

    /**
     * Static, first filled from the manifest meta-data in loadPackageInfo and overwritten by
     * initUmengChannel when that runs.
     */
    public static String mUmengChannel;

    private boolean initialized;

    public String miuiVersionName;

    /**
     * Assigned at the start of onCreate, right after super.onCreate; before that every static
     * getter here sees null.
     */
    public static ProxyApplication mInstance = null;

    public Remind remindInfo = null;

    /**
     * Created only in the main process, so it stays null in other processes and getLruFileManager
     * returns null there.
     */
    protected LruFileManager lruFileManager;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mInstance;
    }

    public static String getLogClass() {
        return LocalStrings.getInstance().getLog();
    }

    /**
     * Does nothing before onCreate; otherwise, for example, logClass("Player", "start") logs
     * "[Player][start]".
     */
    public static void logClass(String clazz, String log) {
        if (mInstance != null) {
            LocalStrings.getInstance().log(String.format("[%s][%s]", clazz, log));
        }
    }

    @Override
    protected RePluginConfig createConfig() {
        // setUseHostClassIfNotFound(true) lets plugins fall back to the host's classes when a
        // class is not found in the plugin itself.
        RePluginConfig c = super.createConfig();
        c.setUseHostClassIfNotFound(true);
        return c;
    }

    @Override
    protected RePluginCallbacks createCallbacks() {
        // Returning the ConfigManager means it must also be a RePluginCallbacks; this call can be
        // the one that creates it.
        return getConfigManager();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any hook runs, so getInstance and the directory getters already work inside
        // onSetup, onStartup and the rest.
        mInstance = this;
        // The route tables of the module layer (com.alibaba.android.arouter.routes) serve the
        // router's build(...).navigation() calls only once it is started.
        ARouter.init(this);
        // The module layer's signed requests (app.http.HeaderBuilder) describe this device.
        new app.http.DeviceInfoCollector().collect(this);

        // Package info is loaded first, so the subclass's onPackageInfoLoaded runs before onSetup
        // and can use the version and channel fields.
        loadPackageInfo();
        // 设置
        onSetup();
        // 增加登录成功的监听
        UserManager.getInstance().addUserListener((UserManager.UserListener)this);
        // 注册log回调
        LocalStrings.getInstance().register(this);
        // 初始化网络
        NetInitializer.init();

        // 后台初始化
        ThreadPoolManager.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                // Runs on a pool thread at the same time as the rest of onCreate, so an override
                // cannot assume onPostStartup, loadConfig or the directory setup has finished.
                onBackgroundInit();
            }
        });
        // Called in every process and before onStartup, which only the main process reaches.
        onPostStartup();

        // 获取miui版本
        miuiVersionName = DeviceUtils.getSystemProperty("ro.miui.ui.version.name");
        getConfigManager().loadConfig();
        // Only the process whose name equals the package name runs this block; any other process
        // of the app skips the directories, the loader and the version record.
        if ("com.yixia.videoeditor".equals(getCurProcessName(this))){
            lruFileManager = new LruFileManager();

            FakeYZBLoader.init(this);
            onStartup();

            // Needs lruFileManager from above, because existing directories are handed to it for
            // scanning.
            createDirectories();

            resetConfig();

            // Worked cases: stored 0, meaning never saved, marks a first install and stores the
            // current code. Stored 10 with current 12 marks an upgrade and stores 12. Stored 12
            // with current 12, or a lower current code, marks neither and leaves the stored value
            // as it is.
            int _versionCode = AppInfoUtils.getVersionCode(this);
            int versionCode = PreferenceUtils.getInt("version_code", 0);
            if (versionCode == 0) {
                PreferenceUtils.setFirstInstall(true);
                PreferenceUtils.setUpgraded(false);
                PreferenceUtils.setVersionChanged(true);
                PreferenceUtils.putInt("version_code", _versionCode);
            } else {
                if (_versionCode > versionCode) {
                    PreferenceUtils.setFirstInstall(false);
                    PreferenceUtils.setUpgraded(true);
                    PreferenceUtils.setVersionChanged(true);
                    PreferenceUtils.putInt("version_code", _versionCode);
                } else {
                    PreferenceUtils.setFirstInstall(false);
                    PreferenceUtils.setUpgraded(false);
                    PreferenceUtils.setVersionChanged(false);
                }

            }
        }
    }

    /**
     * 重置配置
     */
    private void resetConfig() {
        getConfigManager().resetConfig(false);
    }

    /**
     * 取得关键变量的配置项
     * 
     * @return ConfigManager
     */
    public ConfigManager getConfigManager() {
        // Created on first use from createCallbacks, onCreate or a caller; after that the same
        // instance is always returned.
        if (configManager == null) {
            configManager = new ConfigManager(ProxyApplication.this);
        }
        return configManager;
    }

    /**
     * 启动前设置
     */
    public void onSetup() {
    }

    /**
     * Each directory that is missing is created, and one that already exists is scanned by
     * lruFileManager instead. The else branch is also taken when a getter returns null, so
     * scanDirectory can receive null. The cache video directory is created but never scanned.
     */
    private final void createDirectories() {
        File cacheRootDir = getCacheRootDir();
        if (cacheRootDir != null && !cacheRootDir.exists()) {
            cacheRootDir.mkdirs();
        } else {
            lruFileManager.scanDirectory(cacheRootDir);
        }
        File thumbDir = getThumbCacheDirectory();
        if (thumbDir != null && !thumbDir.exists()) {
            thumbDir.mkdirs();
        } else {
            lruFileManager.scanDirectory(thumbDir);
        }
        File videoDir = getVideoDir();
        if (videoDir != null && !videoDir.exists()) {
            videoDir.mkdirs();
        } else {
            lruFileManager.scanDirectory(videoDir);
        }
        File videoCacheDir = getCacheVideoDir();
        if (videoCacheDir != null && !videoCacheDir.exists()) {
            videoCacheDir.mkdirs();
        }
        File gifDir = getGifDir();
        if (gifDir != null && !gifDir.exists()) {
            gifDir.mkdirs();
        } else {
            lruFileManager.scanDirectory(gifDir);
        }
    }

    public void onStartup() {
    }

    public void onPostStartup() {
    }

    /**
     * 后台运行的设置
     */
    public void onBackgroundInit() {
    }

    public static final String getCurProcessName(Context c) {
        return LocalStrings.getProcessName(c);
    }

    /**
     * Any exception, such as a missing meta-data bundle, is caught, and onPackageInfoLoaded is
     * then skipped for this run.
     */
    private final void loadPackageInfo() {
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

            if (packageInfo != null) {
                mUmengChannel = packageInfo.applicationInfo.metaData.getString("UMENG_CHANNEL");
            }

            onPackageInfoLoaded(packageInfo, versionName, versionCode, mUmengChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the values just read from the package manager, with the channel taken from the
     * UMENG_CHANNEL meta-data.
     */
    public abstract void onPackageInfoLoaded(PackageInfo info, String versionName, int versionCode, String channel);

    @Override
    protected void attachBaseContext(android.content.Context base) {
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the startup code.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public Resources getResources() {
        // Every call overwrites fontScale in the shared configuration with computeFontScale and
        // pushes it back, so system font size settings are replaced app-wide.
        Resources resources = super.getResources();
        Configuration newConfig = resources.getConfiguration();
        newConfig.fontScale = computeFontScale();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    public static final ProxyApplication getInstance() {
        return mInstance;
    }

    /** How this run was started: 1 from the Weibo client (AppStartFromSina). */
    public int launchType;
    /** This run came from the Weibo client. */
    public static boolean startFromSina;
    /** The extras the Weibo client started the app with. */
    public Bundle startExtras;

    public void handleStartExtras(Bundle extras) {
        startExtras = extras;
    }

    /**
     * Only applies when miuiVersionName is non-empty, and onCreate sets it after startup has
     * begun, so earlier calls return 1.0. densityDpi here holds the low four bits of uiMode, the
     * UI mode type. For example, a type value of 13 gives 1.15, while the normal type 1 falls
     * through and keeps 1.0.
     */
    private float computeFontScale() {
        float miuiFontSize = 1.0f;
        if (!StringUtils.isEmpty(miuiVersionName)) {
            int densityDpi = Resources.getSystem().getConfiguration().uiMode;
            densityDpi = densityDpi & 0xf;
            switch (densityDpi) {
                case 11:
                    miuiFontSize = 1.4f;
                    break;
                case 12:
                    miuiFontSize = 0.86f;
                    break;
                case 13:
                    miuiFontSize = 1.15f;
                    break;
                case 14:
                    miuiFontSize = 1.32f;
                    break;
                case 15:
                    miuiFontSize = 1.4f;
                    break;
            }

        }
        return miuiFontSize;
    }

    @Override
    public void onLogined(final POUser user) {
    }

    @Override
    public void onLogout() {
    }

    public void onExit() {
    	
    }

    /**
     * Steps run in order: stop the uploader service, stop the auto-download service by class name,
     * broadcast the plugin stop action, clear the "friends" cache, tell analytics the process is
     * being killed, call onExit, then exit. onExit is the last chance for subclasses and must
     * finish synchronously.
     */
    public final void exitApp() {
        Intent uploadervi = new Intent(this.getInstance(), UploaderService.class);
        if (uploadervi != null && this.getInstance() != null) {
            this.getInstance().stopService(uploadervi);
        }

        if (this.getInstance() != null) {
            Intent offlineService = new Intent();
            offlineService.setClassName(this.getInstance(), "com.yixia.videoeditor.cachevideo.downvideocontroller.AutoDownloadVideoService");
            this.getInstance().stopService(offlineService);
        }
        sendBroadcast(new Intent("com.yixia.extra.plugin.ACTION_STOP_PLUGIN"));

        CacheCleaner.clearCache(this.getInstance(), "friends");

        MobclickAgent.onKillProcess(getContext());

        onExit();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * ZTE devices use the fixed external root and others use FileUtils. mkdir creates only the
     * last level, so the parent must already exist. Returns null before onCreate.
     */
    public final File getErrorDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "error");
                if (!dir.exists()) {
                    dir.mkdir();
                }
            } else {
                dir = FileUtils.getDirectory(this, "error");
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Tries /mnt/sdcard-ext/, then /mnt/sdcard/, then internal files. For example, a device
     * without sdcard-ext but with /mnt/sdcard gets
     * /mnt/sdcard/Android/data/com.yixia.videoeditor/files. The returned folder is not created
     * here.
     */
    public final File getExternalRootDir() {
        File rootDir = new File("/mnt/sdcard-ext/");
        if (!rootDir.exists()) {
            rootDir = new File("/mnt/sdcard/");
        }
        if (!rootDir.exists()) {
            rootDir = getFilesDir();
        }
        return new File(rootDir, "/Android/data/com.yixia.videoeditor/files");
    }

    /** The app's own folder, whose pictures the image picker leaves out. */
    public String getAppDirPath() {
        return getExternalRootDir().getPath();
    }

    /**
     * Same selection and single-level creation as getErrorDir, for the "temp_event" folder.
     */
    public final File getTempEventDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "temp_event");
                if (!dir.exists()) {
                    dir.mkdir();
                }
            } else {
                dir = FileUtils.getDirectory(this, "temp_event");
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Only the non-ZTE branch creates the folder; on ZTE devices the path is returned whether or
     * not it exists.
     */
    public final File getTempUploadDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "temp_upload");
            } else {
                dir = FileUtils.getDirectory(this, "temp_upload");
                if (dir != null && !dir.exists()) {
                    dir.mkdir();
                }
            }
        }

        return dir;
    }

    /**
     * Same pattern as getTempUploadDir for "temp_ffmpeg": created only outside ZTE devices.
     */
    public final File getTempFfmpegDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "temp_ffmpeg");
            } else {
                dir = FileUtils.getDirectory(this, "temp_ffmpeg");
                if (dir != null && !dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Same pattern for "temp_play": created only outside ZTE devices.
     */
    public final File getTempPlayDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "temp_play");
            } else {
                dir = FileUtils.getDirectory(getInstance(), "temp_play");
                if (dir != null && !dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Only builds the path; createDirectories creates it at startup in the main process.
     */
    public final File getVideoDir() {
        File videoDir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                videoDir = new File(getExternalRootDir(), "/video");
            } else {
                videoDir = new File(getStorageBaseDir(), "/video");
            }
        }
        return videoDir;
    }

    /**
     * Returns 0 before onCreate or when FileUtils throws, which callers cannot tell apart from a
     * full disk.
     */
    public static double getAvailableSpace() {
        double availableSpace = 0;
        if (getInstance() != null) {
            try {
                availableSpace = FileUtils.getAvailableSpace();
            } catch (Exception e) {
            }
        }
        return availableSpace;
    }

    /**
     * Also returns false when the root directory cannot be resolved or before onCreate.
     */
    public static boolean isAvailableSpaceForAutodownload() {
        if (getInstance() != null) {
            File dir = FileUtils.getRootDirectory(getInstance());
            if (dir != null) {
                if (FileUtils.getFreeSpace(getInstance(), dir) < AVAILABLE_DOWNLOAD_SPACE) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isAvailableSpaceNoToast() {
        if (getInstance() != null) {
            File dir = FileUtils.getRootDirectory(getInstance());
            if (dir != null) {
                if (FileUtils.getFreeSpace(getInstance(), dir) < AVAILABLE_SPACE) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * With storage not mounted, internal files are used. When mounted, the external files dir is
     * used. If getExternalFilesDir returns null, getPath throws, the error is swallowed and the
     * fixed /mnt/sdcard path is returned; that path is also used before onCreate.
     */
    private final File getStorageBaseDir() {
        if (getInstance() != null) {
            if (!"mounted".equals(getExternalStorageStateSafe())) {
                return getInstance().getFilesDir();
            } else {
                try {
                    return new File(getInstance().getExternalFilesDir("").getPath());
                } catch (Exception e) {
                }
            }
        }
        return new File("/mnt/sdcard/Android/data/com.yixia.videoeditor/files");
    }

    /**
     * Returns an empty string on failure, which getStorageBaseDir treats as not mounted.
     */
    private final static String getExternalStorageStateSafe() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        return state;
    }

    /**
     * Path only; createDirectories creates it but does not scan it.
     */
    public final File getCacheVideoDir() {
        File cveDir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                cveDir = new File(getExternalRootDir(), "/cache_video");
            } else {
                cveDir = new File(getStorageBaseDir(), "/cache_video");
            }
        }
        return cveDir;
    }

    /**
     * Returns null before onCreate or when FileUtils finds no root; createDirectories creates this
     * folder or scans it.
     */
    public final File getCacheRootDir() {
        if (getInstance() != null) {
            File dir = FileUtils.getRootDirectory(getInstance());
            if (dir != null) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Static, unlike the other getters, so it can be called without an instance reference; null
     * before onCreate.
     */
    public static final File getThumbCacheDirectory() {
        return getInstance() != null ? FileUtils.getDirectory(getInstance(), "thumbs") : null;
    }

    public final File getGifDir() {
        return getInstance() != null ? FileUtils.getDirectory(getInstance(), "gif") : null;
    }

    /**
     * Path only; nothing here creates the theme folder.
     */
    public final File getThemeDir() {
        File themeDir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                themeDir = new File(getExternalRootDir(), "/miaopai/theme");
            } else {
                themeDir = new File(getStorageBaseDir(), "/miaopai/theme");
            }
        }

        return themeDir;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Same selection and single-level creation as getErrorDir, for the "event" folder.
     */
    public final File getEventDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "event");
                if (!dir.exists()) {
                    dir.mkdir();
                }
            } else {
                dir = FileUtils.getDirectory(getInstance(), "event");
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Created only outside ZTE devices, like the temp folders.
     */
    public final File getPlayDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "play");
            } else {
                dir = FileUtils.getDirectory(getInstance(), "play");
                if (dir != null && !dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Created only outside ZTE devices, like getPlayDir.
     */
    public final File getUploadDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "upload");
            } else {
                dir = FileUtils.getDirectory(getInstance(), "upload");
                if (dir != null && !dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Returns the empty string before onCreate; after that it returns whatever channel was stored,
     * which can be null if the meta-data lacked it.
     */
    public String getUmengChannel() {
        String result = "";
        if (getInstance() != null) {
            result = getInstance().mUmengChannel;
        }
        return result;
    }

    public File getBannerVideoDir() {
        File dir = null;
        if (getInstance() != null) {
            if (DeviceUtils.isZte()) {
                dir = new File(getExternalRootDir(), "/banner_video");
            } else {
                dir = new File(getStorageBaseDir(), "/banner_video");
            }
        }
        return dir;
    }

    /**
     * splicePath is joined by string concatenation, so it needs its own leading separator; for
     * example "/rec" under a DCIM of /x/DCIM gives /x/DCIM/rec. Mounted storage uses public DCIM,
     * falling back to the app cache dir on error. Unmounted ZTE devices try the sdcard-ext variant
     * of DCIM, then the sdcard one, then the cache dir. Other unmounted devices use the cache dir.
     */
    public static String getCacheDirectory(String splicePath) {
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + splicePath;
            } catch (Exception e) {
                Log.e("[ImageCache]", "[getDiskCacheDir]", e);
                try {
                    path = getInstance().getCacheDir().getPath() + splicePath;
                } catch (Exception e1) {
                    Log.e("[ImageCache]", "[getDiskCacheDir]", e1);
                }
            }
        } else {
            if (DeviceUtils.isZte()) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath().replace("/sdcard/", "/sdcard-ext/");
                if (new File(path).exists()) {
                    return path + splicePath;
                }
                path = path.replace("/sdcard-ext/", "/sdcard/");
                if (!new File(path).exists()) {
                    return getInstance().getCacheDir().getPath() + splicePath;
                }
                return path + splicePath;
            } else {
                path = getInstance().getCacheDir().getPath() + splicePath;
            }
        }
        return path;
    }

    /**
     * Same resolution as getCacheDirectory, with the record sub-path from RecordPaths.
     */
    public static String getVideoRecordDirectory() {
        return getCacheDirectory(RecordPaths.videoRecordDir);
    }

    /**
     * Picks the analytics channel in priority order: the text of /system/etc/mpchannel.txt, the
     * ro.com.yixia.videoeditor system property, a MIUI channel (reported as "xiaomi_phone"), the
     * text of /system/etc/appchannel.txt, and finally the preferences. isok stays true while a
     * fallback is still needed. File contents are used untrimmed, so a trailing newline stays in
     * the channel.
     */
    protected void initUmengChannel() {
        boolean isok = true;
        try {
            if (StringUtils.isNotEmpty("/system/etc/mpchannel.txt")) {
                File file = new File("/system/etc/mpchannel.txt");
                if (file != null && file.exists() && file.canRead()) {
                    FileInputStream in = new FileInputStream(file);
                    FileInputStream fstream_in = in;
                    byte[] buffer = new byte[fstream_in.available()];
                    fstream_in.read(buffer);
                    String channel = new String(buffer);
                    if (StringUtils.isNotEmpty(channel)) {
                        mUmengChannel = channel;
                        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "UMENG_APP_KEY_PLACEHOLDER", channel));
                        isok = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isok = true;
        }

        if (isok) {
            String sysChannel = getSystemChannel();
            if (StringUtils.isNotEmpty(sysChannel)) {
                mUmengChannel = sysChannel;
                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "UMENG_APP_KEY_PLACEHOLDER", sysChannel));
            } else if (StringUtils.isNotEmpty(getMiuiChannel())) {
                mUmengChannel = "xiaomi_phone";
                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "UMENG_APP_KEY_PLACEHOLDER", "xiaomi_phone"));
            } else {
                try {
                    if (StringUtils.isNotEmpty("/system/etc/appchannel.txt")) {
                        File file = new File("/system/etc/appchannel.txt");
                        if (file != null && file.exists() && file.canRead()) {
                            FileInputStream in = new FileInputStream(file);
                            FileInputStream fstream_in = in;
                            byte[] buffer = new byte[fstream_in.available()];
                            fstream_in.read(buffer);
                            String channel = new String(buffer);
                            if (StringUtils.isNotEmpty(channel)) {
                                mUmengChannel = channel;
                                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "UMENG_APP_KEY_PLACEHOLDER", channel));
                                isok = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isok = true;
                }
                if (isok) {
                    // The first run that reaches this point only caches the manifest key and
                    // channel and starts no analytics. Later runs find the cached key and start
                    // analytics with the stored pair.
                    if (PreferenceUtils.getString(this, "system_channel", "UMENG_APPKEY").equals("")) {
                        PreferenceUtils.putString(this, "system_channel", "UMENG_APPKEY", getManifestMetaData(this, "UMENG_APPKEY"));
                        PreferenceUtils.putString(this, "system_channel", "UMENG_CHANNEL", getManifestMetaData(this, "UMENG_CHANNEL"));

                    } else {
                        String cacheAppKey = PreferenceUtils.getString(this, "system_channel", "UMENG_APPKEY");
                        String cacheUmengChannel = PreferenceUtils.getString(this, "system_channel", "UMENG_CHANNEL");
                        mUmengChannel = cacheUmengChannel;
                        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, cacheAppKey, cacheUmengChannel));
                    }
                }
            }
        }
    }

    /**
     * Looks up the MIUI-only method by reflection and returns null on any failure, for example on
     * devices without MIUI. Callers only test the result for emptiness.
     */
    public final String getMiuiChannel() {
        String channel = null;
        try {
            Class<?> clazz = Class.forName("miui.os.MiuiInit");
            Method get = clazz.getMethod("getMiuiChannelPath", String.class);
            channel = (String) get.invoke(null, getPackageName());
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * Reads the property through the hidden SystemProperties.get with "" as default, and returns
     * "" if reflection fails.
     */
    public final String getSystemChannel() {
        String channel = "";
        try {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", String.class, String.class);
                channel = (String) get.invoke(clazz, "ro.com.yixia.videoeditor", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
        }
        return channel;
    }

    /**
     * Returns null for a null context and "" when the app has no meta-data or the lookup fails.
     */
    public String getManifestMetaData(Context ctx, String key) {
        if (ctx == null) {
            return null;
        }
        String channel = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null) {
                    channel = ai.metaData.getString(key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }


    /**
     * Null before onCreate and in any process other than the main one, where lruFileManager is
     * never created.
     */
    public static LruFileManager getLruFileManager() {
        return getInstance() != null ? getInstance().lruFileManager : null;
    }
}
