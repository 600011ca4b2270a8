/*
 * Hosts the app's main screen around a single HomeFragment. onCreate applies the theme and hands
 * the launch intent to an InvokeHelper, which records launch time and source. It also registers a
 * screen-off receiver below API 21, marks the main screen as entered for AddictionManager, and
 * shows a privacy dialog until it is accepted. onPostCreate then shows a notification-permission
 * tip that leads to a background update check, and runs the anti-addiction check. Back presses go
 * to the fragment's presenter first, and two within 1.5 seconds exit the app; onNewIntent either
 * exits on a router "exit" flag or repeats the same intent handling.
 */
package com.yixia.videoeditor.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.yixia.base.AppConfig;
import com.yixia.base.BaseApp;
import com.yixia.base.keyevent.KeyEventManager;
import com.yixia.base.prefs.PrefUtils;
import com.yixia.base.user.AppUtils;
import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.DeliverUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bridge.home.HomeBridge;
import com.yixia.deliver.DeliverEventKeys;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.deliver.track.DeliverState;
import com.yixia.mp_home.R;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.share.utils.ShareManager;
import com.yixia.videoeditor.commom.core.LocalStrings;
import com.yixia.utils.antiaddiction.AddictionManager;
import com.yixia.utils.invoke.InvokeHelper;
import com.yixia.utils.update.UpdateManager;
import com.yixia.video.videoeditor.ui.BaseTitleBarActivity;
import com.yixia.video.videoeditor.view.NotificationTipsDialog;
import com.yixia.videoeditor.home.presenter.HomePresenter;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.utils.FullScreenManager;
import com.yixia.widget.dialog.CommonDialog;
import com.yixia.widget.dialog.base.ViewHolder;
import com.yixia.widget.dialog.listener.OnViewClickListener;
import com.yixia.widget.toast.ToastHelper;

import rx.functions.Action1;

/**
 * 主页面Activity
 */
public class HomeActivity extends BaseTitleBarActivity implements HomeBridge
{

    /**
     * Created on the first checkUpdate call and reused by later ones.
     */
    private UpdateManager updateManager;
    /**
     * Set in initView to a new or restored fragment; back presses are forwarded to its presenter.
     */
    private HomeFragment homeFragment;
    /**
     * Built in onCreate before the first handleIntent call, so intent and URI handling must not
     * run earlier.
     */
    private InvokeHelper intentChecker;

    @Override
    protected int getLayoutId()
    {
        return R.layout.mphome_home_activity;
    }

    @Override
    protected boolean enableTitleScroll()
    {
        return false;
    }

    /**
     * Zero means no back press is waiting; otherwise it holds the time of the press that opened
     * the current exit window.
     */
    private long lastBackPressTime = 0;
    /**
     * Largest gap between two back presses that still exits: presses at 1000 and 2200 ms differ by
     * 1200 ms, below 1500, so the app exits.
     */
    private static long EXIT_INTERVAL_MS = 1500;
    /**
     * One toast built in initView and reused on every back press, so repeated presses update its
     * text rather than creating new toasts.
     */
    private Toast exitToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        Log.e("Time", "Home onCreate running...");
        // The theme is applied before super.onCreate so that views created during base setup
        // already use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        intentChecker = new InvokeHelper(this);
        MobclickAgent.onEventValue(this, "Index_page", DeliverEventKeys.EVENT_PARAMS, 1);
        // Passing true lets a handled launch intent also record launch time and source.
        handleIntent(getIntent(), true);
        // The receiver exists only below API 21; onDestroy unregisters it only when it was created
        // here.
        if (Build.VERSION.SDK_INT < 21) {
            screenOffReceiver = new ScreenOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        }
        // Paired with onEnterMain(false) in onDestroy.
        AddictionManager.getInstance().onEnterMain(true);
        AddictionManager.getInstance().setMainActivity(this);
        showPrivacyGuide();

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once creation has finished; each branch of the notification tip ends in an update
        // check, either at once or when the tip dialog is dismissed.
        showNotificationPermissionTip();
        checkAntiAddiction();
    }

    private ScreenOffReceiver screenOffReceiver;

    @Override
    protected void onDestroy()
    {
        AddictionManager.getInstance().onDestroy();
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the null check keeps API 21 and above from calling it.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        AddictionManager.getInstance().onEnterMain(false);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        try
        {
            // A router bundle with exit=true closes the app instead of being handled as new
            // content; any error while reading the extras is ignored and the intent is processed
            // normally.
            Bundle bundle = intent.getBundleExtra("RouterBundle");
            if (bundle != null && bundle.getBoolean("exit", false)) {
                exitApp();
                return;
            }
        } catch (Throwable throwable) {
        }

        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        handleIntent(intent, true);
    }

    /**
     * Stores the exit time under two preference keys, reports the exit, finishes this activity and
     * then asks AppUtils to exit the whole app.
     */
    private void exitApp() {
        PrefUtils.remove("go_out_app_time");
        PrefUtils.putLongProcess("go_out_app_time", System.currentTimeMillis());
        DeliverManager.getInstance().reportExit(this, 1);
        PrefUtils.putLongProcess("only_out_app_time", System.currentTimeMillis());
        ActivityCompat.finishAfterTransition(HomeActivity.this);
        AppUtils.getInstance().exitApp();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * The InvokeHelper decides whether it handles the intent; launch time and source 4 are
     * recorded only then, and only when isNeedResume is true. handleViewAction runs afterwards for
     * every intent and may overwrite the source with 3, so a VIEW link accepted by both ends with
     * source 3.
     */
    private void handleIntent(Intent intent, boolean isNeedResume)
    {

        if (intentChecker.handleIntent(intent) && isNeedResume) {
            DeliverManager.getInstance().setLaunchTime(System.currentTimeMillis());
            DeliverManager.getInstance().setLaunchSource(4);
        }
        handleViewAction(intent);
    }

    @Override
    protected void initView()
    {
        // The text is left empty here and set on each back press.
        exitToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        ToastHelper.wrap(exitToast, BaseApp.getApp().getAppContext());
        HomeFragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // After recreation the fragment manager may already hold the restored fragment under
            // this tag; reusing it avoids adding a second copy on top of it.
            Fragment temp = fm.findFragmentByTag("HomeFragment");
            if (temp != null && temp instanceof HomeFragment) {
                fragment = (HomeFragment) temp;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment == null) {
            homeFragment = new HomeFragment();
            ft.add(R.id.home_pager, homeFragment, "HomeFragment");
            // commitAllowingStateLoss commits even after state has been saved instead of throwing
            // IllegalStateException.
            ft.commitAllowingStateLoss();
        } else {
            homeFragment = fragment;
            // A restored fragment is shown only when it is not already visible; otherwise no
            // transaction is committed.
            if (!homeFragment.isVisible()) {
                ft.show(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressedSupport()
    {
        // The presenter is told about every back press before the exit logic runs, whether or not
        // the press leads to exit.
        if (homeFragment != null) {
            HomePresenter presenter = homeFragment.getPresenter();
            if (presenter != null) {
                presenter.onBackPressed();
            }
        }
        exitToast.setText(R.string.mphome_backtoexit);
        // The toast is shown only while its view is not attached to a window, so presses while it
        // is on screen just change its text.
        if (exitToast.getView().getParent() == null) {
            exitToast.show();
        }
        // Trace: a first press at 5000 stores 5000; a press at 7000 is 2000 ms later, past the
        // interval, and restarts the window at 7000; a press at 8000 is 1000 ms later and exits.
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime < EXIT_INTERVAL_MS) {
                exitApp();
            } else {
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onResume()
    {
        // Hiding the soft keyboard is deferred by 200 ms after resume and is skipped when mH is
        // null.
        if (mH != null) {
            mH.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    DeviceUtils.hideSoftInput(HomeActivity.this);
                }
            }, 200);
        }

        super.onResume();
    }


    @Override
    public void onHomeAction()
    {
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Refreshed on every start so the reported notification state follows changes made while
        // the activity was not visible.
        DeliverManager.getInstance().setNotificationEnabled(LocalStrings.isNotificationEnabled(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for these two request codes are forwarded to ShareManager; the rest are
        // left to the superclass call above.
        switch (requestCode) {
            case 10103:
            case 10104:
                ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The dispatcher's result is ignored; the superclass still decides whether the key is
        // consumed.
        KeyEventManager.with(this).getDispatcher().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理外部 VIEW 链接唤起
     */
    private void handleViewAction(Intent intent)
    {
        // Only ACTION_VIEW intents whose URI the InvokeHelper accepts change launch tracking, to
        // source 3 with the opened-by-URI flag set.
        String action = intent.getAction();
        if (StringUtils.isNotEmpty(action)) {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (intentChecker.handleUri(uri)) {
                    DeliverManager.getInstance().setLaunchSource(3);
                    DeliverState.setOpenedByUri(true);
                }
            }
        }
    }

    private void showNotificationPermissionTip()
    {
        final HomeActivity activity = this;
        if (this != null) {
            // The tip shows only when all of these hold: notifications are off, this build's
            // version code differs from the stored read_version_code, the tip has been shown fewer
            // than 3 times for this version, and DateUtil's 48-hour check on the last showing
            // passes. Example: version 120, stored 110 and count 2 with the time check passing
            // shows the tip and raises the count to 3. The next launch finds 3, checks for updates
            // and stores 120, so later launches go straight to the update check until the version
            // changes.
            int      versionCode       = AppUtils.getInstance().getVersionCode();
            int      lastVersionCode   = PrefUtils.getInt("read_version_code", 0);
            int      tipsReadCount     = PrefUtils.getInt("notification_permission_show_count" + versionCode, 0);
            long     tipsShowTime      = PrefUtils.getLong("notification_permission_show_time" + versionCode, 0l);//通知权限提示上次显示的时间
            boolean isCloseNotification = !LocalStrings.isNotificationEnabled(activity);
            if (isCloseNotification) {
                if (versionCode != lastVersionCode) {//有新版本
                    if (tipsReadCount < 3) {//显示次数少于3次
                        if (DateUtil.isOver48Hour(tipsShowTime, System.currentTimeMillis())) {
                            NotificationTipsDialog notificationTipsDialog = new NotificationTipsDialog(activity);//通知栏权限提示弹框
                            if (!notificationTipsDialog.isShowing()) notificationTipsDialog.showTips();
                            // The update check waits for the tip to be dismissed instead of
                            // running alongside it.
                            notificationTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    checkUpdate();
                                }
                            });
                            // Count and time are saved as soon as the tip is shown, under keys
                            // suffixed with the version code.
                            PrefUtils.putInt("notification_permission_show_count" + versionCode, ++tipsReadCount);
                            PrefUtils.putLong("notification_permission_show_time" + versionCode, System.currentTimeMillis());
                        } else {
                            checkUpdate();
                        }
                    } else {
                        checkUpdate();
                        // Storing the current version code stops the tip from showing again for
                        // this version.
                        PrefUtils.putInt("read_version_code", versionCode);
                    }
                } else {
                    checkUpdate();
                }
            } else {
                checkUpdate();
            }
        }
    }

    private void checkAntiAddiction() {
        AddictionManager.getInstance().check();
    }

    private void checkUpdate() {
        // Each call starts a new minimum-priority thread so the update check runs off the main
        // thread; the manager is shared between calls.
        if (updateManager == null) {
            updateManager = new UpdateManager(getApplication());
        }
        Thread thread = new Thread(){
            @Override
            public void run() {
                updateManager.checkUpdate(true);
            }
        };
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Registered only below API 21; on screen off it leaves full-screen playback if active and
     * notifies the PlayerManager.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("BaseActivity"," onReceive: "+this);
            if (FullScreenManager.getInstance().isFullScreen()) {
                FullScreenManager.getInstance().exitFullScreen();
            }
            PlayerManager.getInstance().onScreenOff();
        }
    }



    /**
     * 显示隐私协议引导弹窗
     */
    private void showPrivacyGuide()
    {
        // Shown until the agree button stores showPrivacyGuide as true; it is built with
        // setCancelable(false) and 75% of the screen width, e.g. 810 px on a 1080 px screen.
        if (!PrefUtils.getBoolean("showPrivacyGuide", false)) {
            new CommonDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.bb_permission_guide_tips)
                .setWidth((int) (DeviceUtils.getScreenWidth(BaseApp.getApp()) * 0.75f))
                .setDimAmount(0.6f)
                .setCancelable(false)
                .setClickIds(R.id.tv_btn, R.id.tv_msg_btn)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(ViewHolder holder, View view, CommonDialog dialog) {
                        // The agree button requests the two permissions, then closes the dialog
                        // and stores both flags without waiting for the permission result, so the
                        // guide is not shown again whatever the user grants.
                        if (view.getId() == R.id.tv_btn) {
                            new RxPermissions(HomeActivity.this)
                                    .request("android.permission.INTERNET", "android.permission.READ_PHONE_STATE")
                                    .subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            onPermissionResult((Boolean) o);
                                        }

                                        public void onPermissionResult(Boolean granted) {
                                            if (granted) {
                                                // Reset once more after a grant, in addition to the
                                                // immediate reset below.
                                                DeliverUtils.resetCacheParams();
                                            }

                                        }
                                    });
                            dialog.dismissAllowingStateLoss();
                            DeliverUtils.resetCacheParams();
                            PrefUtils.putBoolean("agreePrivacy", true);
                            PrefUtils.putBoolean("showPrivacyGuide", true);

                        }
                        if (view.getId() == R.id.tv_msg_btn) {
                            // Opens the protocol page in a web view and leaves the dialog open.
                            new YxRouter().createRouterService(HomeActivity.this, WebRouterApi.class).goWebView(AppConfig.getConfig("APP_PROTOCOL_URL"));
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // Back requests the same permissions but neither dismisses the
                                // dialog nor stores any flag, so the guide appears again on the
                                // next launch.
                                new RxPermissions(HomeActivity.this)
                                        .request("android.permission.INTERNET", "android.permission.READ_PHONE_STATE")
                                        .subscribe(new Action1() {
                                            @Override
                                            public void call(Object o) {
                                                onPermissionResult((Boolean) o);
                                            }

                                            public void onPermissionResult(Boolean granted) {
                                                if (granted) {
                                                    DeliverUtils.resetCacheParams();
                                                }
                                            }
                                        });
                                break;
                        }
                        // Returning false leaves the key event to the dialog's default handling.
                        return false;
                    }
                })
                .create()
                .showDialog();
        }
    }

}
