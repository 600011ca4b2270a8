/*
 * Gives the host app access to a RePlugin-managed live-streaming plugin through reflection. init
 * stores the application and creates a PluginManager, after which checkUpDateAndInstall checks for
 * an update and installs the plugin. Each wrapper calls loadYizhiBo first, which on its first
 * successful run fetches the plugin's class loader, loads its YZBLoader class and caches its
 * declared methods by name in the static Method fields. The wrappers invoke those static methods,
 * passing the plugin's own context where one is needed, log any exception and return a default
 * such as false, an empty string or null.
 */
package com.yixia.plugin.live;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.yixia.plugin.PluginManager;
import com.yixia.plugin.UpdateCallback;

import java.lang.reflect.Method;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.user.miaopai.MiaoPaiUserBean;

/**
 * Description：yizhibo module 加载器
 */
public class FakeYZBLoader {
    /**
     * Becomes true once the YZBLoader class yields at least one declared method; after that
     * loadYizhiBo skips reflection.
     */
    private static boolean hasInit;
    private static Application APP = null;
    private static PluginManager mManager = null;
    private static Context PLuginContext;
    /**
     * Plugin class loader, fetched lazily by loadYizhiBo and fetched again by isYZBinit.
     */
    private static ClassLoader yizhibo;
    // YZBLoader的方法集合
    public static Method XXTEAencrypt;
    /**
     * Each of these fields stays null until loadYizhiBo finds a declared method of the same name;
     * a wrapper whose field is null throws inside its try block and only logs it.
     */
    public static Method goYZBLogin;
    public static Method logout;
    public static Method jmpToYZBVideoPlay;
    public static Method jmpToYZBVideoPlay2;
    public static Method getContributionFragment;
    public static Method init;
    public static Method isLogin;


    public static final String YZBPLUGIN_NAME = "plugin.yixia.com.yizhiboplugin";

    /**
     * Synchronized so concurrent calls create at most one PluginManager; a later call replaces the
     * stored application but keeps the first manager.
     */
    public static synchronized void init(Application application) {
        try {
            APP = application;
            if (mManager == null) {
                mManager = new PluginManager(null, application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires init to have run first, since mManager is null until then.
     */
    public static void checkUpDateAndInstall(UpdateCallback callback) {
        // 先检查更新
        mManager.checkUpdate(callback);
        // 安装该插件
        mManager.install();
    }

    public static int getCurrentVersion() {
        return RePlugin.getPluginVersion(YZBPLUGIN_NAME);
    }

    //当外部插件中进行某些操作时，调用此方法，使插件初始化
    private static void initInner() {
        try {
            getpluginContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断外部插件是否初始化
    public static boolean isYZBinit() {
        // Returns true only when a loader was already cached and a fresh fetch also returns one,
        // so before loadYizhiBo sets the loader this is always false.
        if (yizhibo != null) {
            yizhibo = RePlugin.fetchClassLoader(YZBPLUGIN_NAME);
            Log.e("plugin", "isYZBinit = " + (yizhibo != null));
            return yizhibo != null;
        }
        return false;
    }

    //如果外部插件已安装，则返回true
    public static boolean isYzbInstalled() {
        return RePlugin.getPluginInfo(YZBPLUGIN_NAME) != null;
    }

    // YZBLoader.logout(Context)
    public static void logout(final Context context) {
        try {
            loadYizhiBo();
            logout.invoke(null, getpluginContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 进入一直播播放视频页
     */
    public static void jmpToYZBVideoPlay(final Context context, boolean loginStatus, String videoInfo) {

        try {
            loadYizhiBo();
            // The plugin's own context is passed, fetched and cached by getpluginContext.
            jmpToYZBVideoPlay.invoke(null, getpluginContext(), loginStatus, videoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void jmpToYZBVideoPlay(final Context context, boolean loginStatus, LiveBean r) {
        try {
            loadYizhiBo();
            jmpToYZBVideoPlay2.invoke(null, getpluginContext(), loginStatus, r);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isLogin() {
        boolean isLogin = false;
        try {
            loadYizhiBo();
            // The cast unboxes the result; a null or non-boolean result throws, is logged, and
            // false is returned.
            isLogin = (boolean) FakeYZBLoader.isLogin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    public static void goYZBLogin(final MiaoPaiUserBean yzbuser, final YZBLoginCallBack callBack) {
        try {
            loadYizhiBo();
            // If loading or the call fails, the call is retried once with whatever method
            // reference is cached, without loading again.
            goYZBLogin.invoke(null, yzbuser, callBack);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                goYZBLogin.invoke(null, yzbuser, callBack);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when the plugin cannot be loaded or the call fails.
     */
    public static String XXTEAencrypt(String myData, String key) {
        String result = "";
        try {
            loadYizhiBo();
            result = (String) FakeYZBLoader.XXTEAencrypt.invoke(null, myData, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Fragment getContributionFragment(boolean isOwner, long uid) {
        Fragment fragment = null;
        try {
            loadYizhiBo();
            fragment = (Fragment) getContributionFragment.invoke(null, isOwner, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Throws when no plugin class loader can be fetched or YZBLoader cannot be loaded; every
     * wrapper catches that. initInner runs on every call, so the plugin context is fetched as soon
     * as any wrapper is used.
     */
    public static void loadYizhiBo() throws Exception {
        if (hasInit) {
            initInner();
        } else {
            initInner();//加载插件
            if (yizhibo == null)
                yizhibo = RePlugin.fetchClassLoader(YZBPLUGIN_NAME);
            // The class name and the method names matched below must equal those in the plugin; if
            // a name is overloaded, whichever matching method comes last in the array is kept.
            Class<?> clazz = yizhibo.loadClass("com.yixia.plugin.live.YZBLoader");

            Method[] methods = clazz.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Log.e("yizhiboloader", methods[i].getName());
                // Set only inside the loop, so a class with no declared methods is scanned again
                // on the next call.
                hasInit = true;
                Method m = methods[i];
                String mName = m.getName();
                // 通过YZBLoader，反射YZBLoader里面的方法
                if (mName.equals("init")) {
                    m.setAccessible(true);
                    init = m;
                } else if (mName.equals("logout")) {
                    m.setAccessible(true);
                    logout = m;
                } else if (mName.equals("jmpToYZBVideoPlay")) {
                    m.setAccessible(true);
                    jmpToYZBVideoPlay = m;
                } else if (mName.equals("jmpToYZBVideoPlay2")) {
                    m.setAccessible(true);
                    jmpToYZBVideoPlay2 = m;
                } else if (mName.equals("goYZBLogin")) {
                    m.setAccessible(true);
                    goYZBLogin = m;
                } else if (mName.equals("XXTEAencrypt")) {
                    m.setAccessible(true);
                    XXTEAencrypt = m;
                } else if (mName.equals("getContributionFragment")) {
                    m.setAccessible(true);
                    getContributionFragment = m;
                } else if (mName.equals("isLogin")) {
                    m.setAccessible(true);
                    isLogin = m;
                }

            }
        }

    }


    /**
     * Caches the first non-null context; while the fetch returns null it is repeated on every
     * call.
     */
    public static Context getpluginContext() {
        if (PLuginContext == null)
            PLuginContext = RePlugin.fetchContext(YZBPLUGIN_NAME);
        return PLuginContext;
    }


}
