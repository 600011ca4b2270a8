/*
 * Shared base for the app's screens, covering status and title bar setup, transition animations,
 * loading dialogs, network and language changes, usage tracking, and keeping the floating tiny
 * video window placed correctly. activityState records the lifecycle stage, and the network
 * receiver reads it to decide whether to warn about a switch to mobile data. onStop and onRestart
 * work together to measure how long the app spent in the background. Tiny-window placement is sent
 * as PlaybackEvent posts on the default EventBus. Those posts come from onResume,
 * onWindowFocusChanged and, once enabled, a global-layout listener that derives the keyboard
 * height from the visible frame.
 */
package com.yixia.videoeditor.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yixia.permission.PermissionActivity;
import com.yixia.permission.PermissionChecker;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.stats.tracker.AppLifecycleTracker;
import com.yixia.videoeditor.stats.tracker.StartupTracker;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.base.common.manager.LocaleManager;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.base.common.manager.PageStatsManager;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.AppForegroundUtils;
import com.yixia.videoeditor.login.ui.SplashActivity;
import com.yixia.videoeditor.setting.ui.SettingActivity;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.tinywindow.PlaybackEvent;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.wxapi.WXEntryActivity;
import com.yixia.widget.statusbar.StatusBarManager;
import com.yixia.widget.slideview.SlideBackActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * Each screen in the app extends this class and so shares the lifecycle hooks below.
 */
public abstract class BaseActivity extends SlideBackActivity {

    /**
     * Set to the activity itself in onCreate, so it is null until onCreate has run.
     */
    protected Context baseContext;
    protected TextView titleTextView;
    protected TextView titleRightTextView;
    protected TextView titleLeftTextView;
    protected TextView rightTextView;
    protected ImageView rightImageView;
    protected RelativeLayout titleLayout;
    /** The title bar's views under the names the older record screens read them by. */
    protected View titleBackView, titleLeftView, titleRightView;
    protected TextView titleView;
    public View bottomView;
    protected FeedUtils feedUtils;
    // 加载提示
    protected ProgressDialog progressDialog;
    // 加载提示msg
    protected String progressMessage;
    // 加载提示dialog
    public Dialog loadingDialog;
    /**
     * Lifecycle stage: -1 before onCreate, 0 created, 3 started, 1 resumed, 2 paused, 4 stopped or
     * destroyed.
     */
    protected int activityState = -1;
    /**
     * 其他页面的高度
     */
    private int otherFromHeight = 0;
    private boolean wasStopped = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen's context is wrapped with the locale chosen by LocaleManager before
        // anything reads resources from it.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, LocaleManager.getLocale(baseContext)));
    }

    public LocaleManager localeManager;

    public PageStatsManager statsManager;

    /**
     * Both report calls do nothing until onCreate has created statsManager.
     */
    public void reportPageEvent(Context context, int pageId) {
        if (statsManager != null) {
            statsManager.onPageEvent(context, pageId);
        }
    }

    public void reportPageState(int state) {
        if (statsManager != null) {
            statsManager.onPageState(state);
        }
    }

    /*
         * 网络状态变化时的广播接收器
         */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity is read afresh on each broadcast rather than from the networkInfo
            // snapshot taken in onCreate.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                onNetworkConnected();
                // 当前网络连接为移动数据
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    && lastNetworkType == ConnectivityManager.TYPE_WIFI && activityState == 1) {
                    Toast.makeText(context, R.string.wifi_change_mobile, Toast.LENGTH_SHORT).show();
                    showMobileNetworkToast(context);
                }
                // Remembering the type is what lets the next broadcast tell that the change came
                // from Wi-Fi.
                lastNetworkType = activeNetworkInfo.getType();
            } else {
                // Both hooks are empty here; subclasses override them to react to connectivity
                // changes.
                onNetworkDisconnected();
            }

        }

    }

    /** Paints the status bar (-1: white). */
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void onNetworkDisconnected() {

    }

    public void onNetworkConnected() {

    }

    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The other screen's height comes in through the intent extra and defaults to 0; it is
            // only logged, in onDestroy.
            otherFromHeight = getIntent().getIntExtra("otherfromheight", 0);
        }
        if (!PermissionChecker.hasPermissions(this, phoneStatePermission)) {
            // The grant callback is empty, so whether the user grants or refuses, the screen
            // carries on as normal.
            checkAndRequestPermissions(new PermissionActivity.GrantedCallback() {
                @Override
                public void onGranted() {
                }
            }, R.string.ask_again, phoneStatePermission);
        }

        baseContext = this;
        activityState = 0;
        layoutInflater = LayoutInflater.from(getApplicationContext());
        feedUtils = new FeedUtils(BaseActivity.this);

        @SuppressWarnings("unused")
        String status = Environment.getExternalStorageState();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // lastNetworkType stays -1 when there is no connected network at start, so the first move
        // to mobile data then raises no warning.
        if (networkInfo != null && networkInfo.isConnected()) {
            lastNetworkType = networkInfo.getType();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        // Registered in every onCreate and unregistered in onDestroy; a receiver left registered
        // after destruction would leak the activity.
        registerReceiver(networkReceiver, filter);
        localeManager = new LocaleManager(this);
        localeManager.applyLanguage();
        // 对应页面埋点统计类
        statsManager = new PageStatsManager(this);
    }

    protected LayoutInflater layoutInflater;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every lookup returns null when the layout has no standard title bar, so subclasses must
        // check these fields before using them.
        titleTextView = (TextView) findViewById(R.id.titleText);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
        View v = findViewById(R.id.titleLeft);
        titleBackView = titleLeftView = v;
        titleRightView = findViewById(R.id.titleRight);
        titleView = titleTextView;
        // titleRight is sorted by its view class, so at most one of rightTextView and
        // rightImageView is set.
        if (v instanceof TextView) {
            titleLeftTextView = (TextView) v;
        }
        v = findViewById(R.id.titleRight);
        if (v instanceof TextView) {
            rightTextView = (TextView) v;
        } else if (v instanceof ImageView) {
            rightImageView = (ImageView) v;
        }
        // The status-bar style is applied only when the layout has a view_status_bar view. That
        // view is then resized to the height DeviceUtils gives and to the full screen width.
        if (defaultStyleEnabled && StatusBarManager.getInstance().isSupported()) {
            if (findViewById(R.id.view_status_bar) != null) {
                StatusBarManager.getInstance().apply(this, true, 0);
                ViewGroup.LayoutParams mLayoutParams = findViewById(R.id.view_status_bar).getLayoutParams();
                mLayoutParams.height = DeviceUtils.getNoStatusBarHeight(this);
                mLayoutParams.width = DeviceUtils.getScreenWidth(this);
                findViewById(R.id.view_status_bar).setLayoutParams(mLayoutParams);
            }
        }

    }

    private boolean defaultStyleEnabled = true;

    /** Off: the screen keeps its own status bar, the app's style is not applied to it. */
    public void setDefaultStyleEnabled(boolean enabled) {
        // Only setContentView reads the flag, so it has to be set before the layout is applied.
        defaultStyleEnabled = enabled;
    }

    /** The language was switched: the app's resources take it, for the screens opened next. */
    public static void notifyLanguageChanged(Activity activity) {
        new LocaleManager(activity.getApplicationContext()).applyLanguage();
    }

    protected void setupTitleLeftBack() {
        if (titleLeftTextView != null) {
            titleLeftTextView.setVisibility(View.VISIBLE);
            titleLeftTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void finish() {
        finishWithAnimation(true);
    }

    /**
     * Every plain finish() goes through here and plays the slide-out animation.
     */
    public void finishWithAnimation(boolean hasAnimation) {
        super.finish();
        if (hasAnimation) {
            overrideSlideOutAnimation();
        }
    }

    public void finishNoAnimation() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void finishCenterAnimation() {
        super.finish();
        overrideCenterAnimation();
    }

    @Override
    public void onResume() {
        activityState = 1;
        super.onResume();
        MobclickAgent.onResume(this);
        VideoApplication.logClass(getClass().getSimpleName(), getClass().getSimpleName());
        // keepWindowHeight pins the tiny window to windowHeightOverride, whatever the keyboard and
        // layout are doing.
        if (keepWindowHeight) {
            updateTinyWindow(windowHeightOverride);
        } else {
            //如果键盘是显示状态,那么resume发生时,先发送一次键盘的状态来更新小窗位置. 否则再刷新高度
            if (keyboardVisible && autoTinyWindow) {
                // The last measured keyboard state is sent again, so a window raised above the
                // keyboard stays there after resume.
                sendTinyWindowEvent(keyboardVisible, keyboardHeight, getContentHeight(), bottomView == null ? 0 : bottomView.getHeight());
            } else if (autoTinyWindow) {
                refreshTinyWindow();
            }
        }
    }

    @Override
    public void onPause() {
        activityState = 2;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void overrideSlideOutAnimation() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void overrideCenterAnimation() {
        overridePendingTransition(R.anim.activity_center_in, R.anim.activity_center_out);
    }

    public void openActivity(Class<?> cls) {
        openActivityAnimated(cls, true);
    }

    public boolean autoTinyWindow = true;

    public void openActivityAnimated(Class<?> cls, boolean anim) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void openActivityCenter(Class<?> cls, boolean anim) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.activity_center_in, R.anim.activity_center_out);
        }
    }

    public void dismissProgressDialog(boolean force) {
        if (progressDialog != null) {
            progressMessage = "";
            progressDialog.dismiss();
        }
    }

    /**
     * 提示用户正在等待
     */
    public Dialog showProgressDialog(String msg) {
        loadingDialog = new Dialog(this, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.dialog_progress2);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView msgText = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
        if (StringUtils.isNotEmpty(msg)) {
            msgText.setText(msg);
        } else {
            msgText.setVisibility(View.GONE);
        }
        loadingDialog.show();
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public volatile boolean foregroundFlag = true;
    protected volatile boolean pendingFlag = false;

    @Override
    protected void onStart() {
        activityState = 3;
        super.onStart();
        // A new StartupTracker is created and tracked on every start.
        new StartupTracker().track();
        // The splash screen and a return from the WeChat entry screen do not count as the app
        // coming to the foreground; the return flag is cleared here so it counts only once.
        if (this instanceof com.yixia.videoeditor.login.ui.SplashActivity) {

        } else if (WXEntryActivity.isReturnFromWx) {
            WXEntryActivity.isReturnFromWx = false;
        } else {
            AppLifecycleTracker.getInstance().onForeground(getBaseContext());
        }
    }

    long activityStartTick = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLifecycleTracker.getInstance().setTime(System.currentTimeMillis());
        AppLifecycleTracker.getInstance().setState(2);
        if (wasStopped) {
            // stopTime holds the moment onStop saw the app leave the foreground, so it becomes the
            // time spent away. Stopped at 1,000 and restarted at 6,000 gives 5,000 ms reported.
            stopTime = System.currentTimeMillis() - stopTime;
            wasStopped = false;
            ActionTracker.getInstance().reportBackgroundDuration(stopTime);
        } else {
            stopTime = 0L;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each way of starting another screen resets activityStartTick to 0.
        activityStartTick = 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        activityStartTick = 0;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        activityStartTick = 0;
    }

    public long stopTime = 0;

    @Override
    protected void onStop() {
        activityState = 4;
        super.onStop();
        // 销毁未关闭的弹出框
        dismissProgressDialog(true);
        progressDialog = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        PreferenceUtils.removeKeys(new String[]{});
        // 储存活跃统计的数据
        long todayTime = new Date().getTime();
        PreferenceUtils.putLong("count_day_key", todayTime);
        // The background bookkeeping runs only when the whole app has left the foreground, not
        // when moving from one screen of the app to another.
        if (!AppForegroundUtils.isForeground(getBaseContext())) {
            AppLifecycleTracker.getInstance().onBackground(getBaseContext());
            saveLeaveAppState();
            stopTime = System.currentTimeMillis();
            // wasStopped lets onRestart tell a real return from the background from a restart with
            // no background time.
            wasStopped = true;
            ActionTracker.getInstance().flush();
        }
        if (this instanceof com.yixia.videoeditor.login.ui.SplashActivity) {

        }
    }

    public int windowHeightOverride=0;

    public boolean keepWindowHeight = false;

    private void saveLeaveAppState() {
        PreferenceUtils.removeKeys(new String[]{});
        PreferenceUtils.putLong("go_out_app_time", System.currentTimeMillis());

        // Both flags are static in AppConfig and tell the rest of the app that the user left it.
        AppConfig.leaveAppFlag = true;
        AppConfig.leaveAppRefreshFlag = true;

    }

    @Override
    protected void onDestroy() {
        activityState = 4;
        super.onDestroy();
        // 注销网络状态的广播接收器
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // The layout listener is removed only if enableLayoutListener was called.
        if (layoutListenerEnabled) {
            removeLayoutListenerIfEnabled();
            Logger2.debug("layouttrace", "------> OtherFromActivityHeight = " + otherFromHeight);
        }
    }

    /**
     * 使用默认的方式请求权限
     */
    public void requestPermissionResult() {
        LoginGuard.toLogin(this, 1005);
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a view in the window has
        // focus.
        if (imm.isActive()) {
            View view = getWindow().getCurrentFocus();
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("baseactivity onActivityResult " + requestCode + ",data:" + data + ",resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 104 sends the user to the main tabs and closes this screen with the centre
        // animation.
        if (requestCode == 104) {
            openActivityCenter(FragmentTabsActivity.class, true);
            finishCenterAnimation();
        }
    }

    public boolean moveTaskToBack(boolean nonRoot) {
        boolean flag = super.moveTaskToBack(nonRoot);
        return flag;
    }

    public static void finishAllActivities(Context context) {
        if (context != null) {
            List<WeakReference<Activity>> acs = VideoApplication.getActivityRefs(context);
            for (int i = 0; i < acs.size(); i++) {
                WeakReference<Activity> ac = acs.get(i);
                // Only activities still alive are finished; SettingActivity is always kept.
                if (ac != null && ac.get() != null && !(ac.get() instanceof SettingActivity)) {
                    ac.get().finish();
                }
            }
        }
    }

    public void showMobileNetworkToast(Context context) {
        Toast.makeText(context, R.string.wifi_change_mobile, Toast.LENGTH_SHORT).show();
    }

    private int lastNetworkType = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (localeManager != null) {
            localeManager.applyLanguage();
        }
    }

    //<editor-fold desc="小窗高度更新监听">
    //1.键盘高度
    //2.导航条高度(变化于横竖屏)
    //3.状态栏高度(固定不变)
    //4.是否activity的显示模式为fullscreen不显示状态栏
    //5.是否键盘弹出状态?
    private int keyboardHeight = 0;
    private boolean keyboardVisible = false;

    /**
     * 布局变化时计算键盘高度并更新小窗位置
     **/
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                // The keyboard height is the content height minus the visible frame minus the
                // status bar. With content 1920, visible frame 1100 and status bar 60, it is 760.
                // That is more than 1920 / 3 = 640, so the keyboard counts as shown.
                int contentHeight = getContentHeight();
                Rect r = new Rect();
                View v = (ViewGroup) findViewById(android.R.id.content);
                if (v != null) {
                    v.getWindowVisibleDisplayFrame(r);
                    int visibleDisplayHeight = r.bottom - r.top;
                    //键盘高度:= 总的内容高度 - 内容键盘以外的部分的高度 - 状态栏高度
                    keyboardHeight = contentHeight - visibleDisplayHeight - DeviceUtils.getStatusBarHeight(BaseActivity.this);
                    keyboardVisible = keyboardHeight > (contentHeight / 3);
                    // A negative result from a partly laid-out window is not sent.
                    if (keyboardHeight >= 0) {
                        sendTinyWindowEvent(keyboardVisible, keyboardHeight, contentHeight, bottomView == null ? 0 : bottomView.getHeight());
                    }
                }
            } catch (Exception exception) {
                Logger2.debug("layouttrace", exception.toString());
            }
        }
    };

    public boolean layoutListenerEnabled = false;

    /**
     * 开始监听布局变化
     */
    public void enableLayoutListener() {
        // The flag is set before the listener is added, so onDestroy removes the listener even
        // when adding it threw and was only logged.
        layoutListenerEnabled = true;
        addLayoutListener();
    }

    public void removeLayoutListenerIfEnabled() {
        if (layoutListenerEnabled) {
            removeLayoutListener();
        }
    }

    public void sendTinyWindowEvent(boolean visibility, int height, int contentHeight, int bottomHeight) {
        // 执行小窗相关操作
        Logger2.debug("tinylayouttrace", "");
        // Each call builds a new event holding the keyboard state, content and bottom heights, the
        // full-screen flag and the status bar height, for whoever listens on the default EventBus.
        PlaybackEvent playback = new PlaybackEvent();
        playback.keyboardVisible = visibility;
        playback.keyboardHeight = height;
        playback.contentHeight = contentHeight;
        playback.bottomHeight = bottomHeight;
        playback.fullScreen = isFullScreen(this);
        playback.statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        EventBus.getDefault().post(playback);
    }

    // Sends the content height to the tiny window without a keyboard height.
    public void updateTinyWindow(int bottomHeight) {
        try {
            int contentHeight = getContentHeight();
            // The keyboard height is sent as 0 while keyboardVisible keeps its last measured
            // value; any exception is swallowed.
            sendTinyWindowEvent(keyboardVisible, 0, contentHeight, bottomHeight);
        } catch (Exception exception) {

        }
    }

    public void updateTinyWindowBottom() {
        // The keyboard is reported as hidden, and the bottom height is 0 when no bottomView is
        // set.
        sendTinyWindowEvent(false, 0, getContentHeight(), bottomView == null ? 0 : bottomView.getHeight());
        Logger2.debug("tinylayouttrace", "更新小窗的下部高度     =   " + (bottomView == null ? "" : bottomView.getHeight()));
    }

    public void addLayoutListener() {
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        try {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } catch (Exception exception) {
            Logger2.debug("layouttrace", exception.toString());
        }
    }

    public void removeLayoutListener() {
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        layoutListenerEnabled = false;
    }

    public boolean isFullScreen(Activity activity) {
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Masking the window flags leaves FLAG_FULLSCREEN on its own, so the method is true
        // exactly when that bit is set.
        flag = activity.getWindow().getAttributes().flags & flag;
        return flag == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public boolean hasNoTitle(Activity activity) {
        // The check reads this screen's own window.
        return getWindow().hasFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (keepWindowHeight) {
            updateTinyWindow(windowHeightOverride);
        } else {
            // 在恢复焦点的时候刷新小窗的高度
            if (hasFocus && autoTinyWindow && !keyboardVisible) {
                refreshTinyWindow();
            }
        }
    }

    public void refreshTinyWindow() {
        // The refresh runs only while PlayerHolder has a player; any exception from it is
        // swallowed.
        if (PlayerHolder.getPlayer() != null) {
            try {
                updateTinyWindowBottom();
            } catch (Exception exception) {

            }
        }
    }

    public int getContentHeight() {
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);

        int contentHeight = 0;
        if (mContentView != null) {
            contentHeight = mContentView.getHeight();

            // A height of 0 means the content is not laid out yet, so it is estimated from the
            // screen. A screen of 1920 with a 60 status bar gives 1860, or 1920 in full screen.
            if (contentHeight == 0) {
                int screenHeight = DeviceUtils.getScreenHeight(this);
                int statusBarHeight = isFullScreen(this) ? 0 : DeviceUtils.getStatusBarHeight(this);
                contentHeight = screenHeight - statusBarHeight;
            } else if (Build.VERSION.SDK_INT >= 23) {
                // From API 23 on, a measured height has the status bar added back unless the
                // window has no title feature.
                contentHeight += hasNoTitle(this) ? 0 : DeviceUtils.getStatusBarHeight(this);
            }
        } else {
            // If there is no content view, the same screen-minus-status-bar estimate is used.
            contentHeight = DeviceUtils.getScreenHeight(this) - (isFullScreen(this) ? 0 : DeviceUtils.getStatusBarHeight(this));
        }

        return contentHeight;
    }


    /**
     * 通知更新其他需要响应键盘状态和小窗位置的View的接口
     */
    public Observable changeObservable = new Observable() {
        @Override
        public void notifyObservers() {
            // setChanged is called first so every notify reaches the observers, and clearChanged
            // then resets the flag for the next notify.
            setChanged();
            super.notifyObservers();
            clearChanged();
        }

        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
            clearChanged();
        }
    };
    /**
     * Both fields refer to the same Observable, so observers added through either one get the same
     * notifications.
     */
    public Observable observable = changeObservable;
    //</editor-fold>

    //<editor-fold desc="语言切换监听">
    private final BroadcastReceiver languageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only locale-change broadcasts reapply the language, and only after onCreate has
            // created localeManager.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                if (localeManager != null) {
                    Logger2.info("languageChangeReceiver");
                    localeManager.applyLanguage();
                }
            }
        }
    };
}
