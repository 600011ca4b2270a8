/*
 * Base activity that fixes the startup order for its subclasses. onCreate makes the status bar
 * transparent, subscribes to the event bus, inflates the layout and calls initViews. When
 * auto-init is on, it then runs the data and listener setup and schedules a delayed init 200 ms
 * later on the main thread. While the activity lives, touches outside a focused text field close
 * the soft keyboard, and a bus event with code 2 finishes the page. Permission checks and login
 * checks ask the user for what is missing as a side effect, so callers read the boolean as "ready
 * now".
 */
package com.yixia.module.common.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.common.CapabilityChecker;
import app.common.MvcActivityErrorConsumer;
import app.store.SettingsHub;

import com.ixrorel.basic.ui.BasicActivity;

import event.BusEvent;
import events.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.SoftInputHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import com.yixia.videoeditor.commom.log.Logger2;

public abstract class BaseMvcActivity extends BasicActivity
        implements CapabilityChecker {
    /**
     * Both permission request paths use this code, so results from either arrive in
     * onRequestPermissionsResult with requestCode 17.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x11;
    /**
     * Used by dispatchTouchEvent to ask whether the soft keyboard is currently on screen.
     */
    public final SoftInputHelper keyboardHelper = new SoftInputHelper();
    /**
     * Assigned in onCreate, so it stays null until the activity is created.
     */
    public Activity activity;

    /**
     * 获取布局id
     *
     * @return ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 是否需要在触屏事件时自动隐藏软键盘
     *
     * @return true needed, false not.
     */
    public boolean isHideKeyboardOnTouch() {
        return true;
    }

    public void unregisterEventBus() {
        EventBusHelper.getInstance().unregister(this);
    }

    public void registerEventBus() {
        EventBusHelper.getInstance().register(this);
    }

    /**
     * The translucent flag is cleared because it would override setStatusBarColor.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for that color to take effect.
     */
    public void setTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Light navigation bar icons are requested only from API 26 on. Older versions get light
        // status bar icons only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isAvailable() {
        return SettingsHub.getKidModeStore().hasPassword();
    }

    @Override
    public boolean setEnabled(boolean redirect) {
        // A guest is sent to the login route only when redirect is true. The caller still receives
        // false and must stop its action itself.
        boolean loggedIn = SettingsHub.getMemberStore().isLoggedIn();
        if (!loggedIn && redirect) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/login").navigation(this);
        }
        return loggedIn;
    }

    @Override
    public void onClick(@androidx.annotation.NonNull View v) {

    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isHideKeyboardOnTouch()) {
            View view = getCurrentFocus();
            // Only an EditText with focus and a visible keyboard can trigger hiding. The event is
            // always passed on to super afterwards.
            if (view instanceof EditText) {
                if (keyboardHelper.isKeyboardShowing(this)) {
                    int[] p=new int[2];
                    view.getLocationInWindow(p);
                    // The bounds use strict comparisons, so a touch exactly on an edge counts as
                    // outside. For a field at (100,400) that is 300×50, a touch at x=50 hides the
                    // keyboard, while x=250,y=420 keeps it.
                    if (event.getX() > p[0] && event.getX() < p[0]+view.getWidth()&& event.getY() > p[1] && event.getY() < p[1]+view.getHeight() ){
                        // touch it
                    }else{
                        // auto hide keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean hasPermissions(String... permisssions) {
        boolean hasPermisssion = true;
        // Stops at the first denied permission. An empty array leaves the result true and sends no
        // request.
        for (String tmp : permisssions) {
            if (checkSelfPermission(tmp) != PackageManager.PERMISSION_GRANTED) {
                hasPermisssion = false;
                break;
            }
        }
        if (!hasPermisssion) {
            // Requests every permission that was passed, including ones already granted.
            requestPermissions(permisssions, PERMISSION_REQUEST_CODE);
        }
        return hasPermisssion;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window and bus setup runs before super.onCreate, and the layout is set before
        // initViews, so views exist when it runs.
        activity = this;
        setTransparentStatusBar();
        registerEventBus();

        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // 初始化视图
        initViews();

        if (isAutoInit()) {
            initData();
            initListener();
            // 延迟200毫秒执行
            disposables.add(Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .doOnError(new MvcActivityErrorConsumer(0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        onDelayedInit();
                    }));
        }
    }

    /**
     * The app's bus events; code 2 (quit the app) closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(BusEvent event) {
        // Other codes are ignored. Delivery depends on the registration made in onCreate.
        if (event.code == 2) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity that is
        // being torn down.
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // 检测是否已经授权了某一个权限
        boolean isAllow = checkSelfPermission(key) == PackageManager.PERMISSION_GRANTED;

        // A denied permission starts a system request and returns false. defaultValue is never
        // read.
        if (!isAllow) {
            // 没有授权、进行授权申请
            requestPermissions(new String[]{key}, PERMISSION_REQUEST_CODE);
        }
        return isAllow;
    }

    @Override
    public int getDefaultPageType() {
        return 0;
    }

    /**
     * Delegates to logError, which records the throwable under the tag "BaseActivity".
     */
    public static void reportError(Throwable throwable) {
        logError(throwable);
    }

    public static void logError(Throwable throwable) {
        Logger2.error("BaseActivity", throwable);
    }
}
