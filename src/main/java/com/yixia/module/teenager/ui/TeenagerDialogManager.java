/*
 * Tracks a teenager's viewing time and shows limit dialogs from one shared singleton. attach
 * records the session start and, using the remaining time in KeyValueStore, either shows a limit
 * dialog at once or locks the screen at night. startCountdown checks the 22:00 cutoff and arms a
 * timer for the time left; when either fires, refreshNightState or lockForNight stops playback
 * through an EventBus event and shows a dialog. pause cancels the timers and stores the unused
 * time, which refreshNightState blocks by setting dialogShown. context must be set by attach
 * before any night dialog is shown.
 */
package com.yixia.module.teenager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.yixia.module.teenager.ui.activity.PasswordKeepOnActivity;
import com.yixia.module.teenager.ui.event.KidsEventBean;

import util.DensityUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import event.BusEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import app.teenager2.TeenagerClickListener;

import app.report.EventReporter;

import app.teenager3.FortyMinutesDialog;
import app.teenager3.TodayDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import timeutil.TimeRangeUtils;

import app.store.SettingsHub;

import storage.KeyValueStore;

import org.greenrobot.eventbus.EventBus;

public class TeenagerDialogManager {
    public static final String KEY_LEFT_TIME = "teenager/sdk/left/time";
    public static final String KEY_TODAY_SHOW_TIME = "teenager/sdk/today/show/time";
    public static TeenagerDialogManager INSTANCE = new TeenagerDialogManager();
    /**
     * Daily allowance in milliseconds: 2400000 / 60000 = 40 minutes. It is also the default
     * whenever KEY_LEFT_TIME has not been stored.
     */
    public long allowedMillis = 2400000;
    /**
     * Holds the countdown subscriptions from startCountdown and scheduleCountdownEnd so that pause
     * can cancel them all with clear().
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public long sessionEndMillis = 0;
    public long sessionStartMillis = 0;
    public boolean dialogShown = false;
    public boolean videoPlaying = false;

    /**
     * Guards lockForNight so the night dialog is shown at most once until pause resets this flag.
     */
    public boolean nightDialogShowing = false;

    public FragmentManager fragmentManager;
    public FortyMinutesDialog dialogFragment;
    public Context context;
    public Dialog nightDialog;
    /**
     * Timer set by checkTimeLimit for reaching 22:00; it is tracked apart from disposables and
     * disposed on its own.
     */
    public Disposable countdownDisposable = null;

    public static TeenagerDialogManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity, FragmentManager manager) {
        sessionStartMillis = System.currentTimeMillis();
        fragmentManager = manager;
        context = activity;
        // With no value stored, leftTime is the full allowance, so only a saved value of 0 or less
        // takes the limit branch.
        long leftTime = KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, allowedMillis);
        if (leftTime <= 0) {
            refreshNightState();
        } else {
            if (TimeRangeUtils.isNightNow()) {
                lockForNight(activity);
            }
        }
    }

    public void pause() {
        // 清理状态
        nightDialogShowing = false;
        // Dialogs are dismissed and both timer sets cancelled before the session end is recorded,
        // so no timer can fire after the time is saved.
        dismissDialogs();
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }
        // 停止倒计时
        disposables.clear();

        // 记录观看时间
        sessionEndMillis = System.currentTimeMillis();
        saveRemainingTime();
    }

    /**
     * Starts a new session and writes the full allowance back to KEY_LEFT_TIME, which discards any
     * shorter value saved earlier.
     */
    public void onVideoStart() {
        videoPlaying = true;
        dialogShown = false;
        sessionStartMillis = System.currentTimeMillis();
        // 清零已观看时间，重新计时
        KeyValueStore.getInstance().putLong(KEY_LEFT_TIME, (allowedMillis));
        // 通知 UI 更新
        postActionEvent(KidsEventBean.Action.ACTION_VIDEO_START);

    }

    public void saveRemainingTime() {
        // Relies on sessionEndMillis having been set first, as pause does.
        long playedTime = sessionEndMillis - sessionStartMillis;

        // Nothing is saved once the time is used up or a dialog has been shown; for example, 10
        // minutes played with 1800000 left stores 1800000 - 600000 = 1200000.
        long leftTime = KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, allowedMillis);
        if (playedTime < leftTime && !dialogShown) {
            // 只保存剩余时间
            KeyValueStore.getInstance().putLong(KEY_LEFT_TIME, (leftTime - playedTime));
        }
    }

    public void refreshNightState() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }
        // Both branches set dialogShown so a later saveRemainingTime stores nothing, and both post
        // ACTION_VIDEO_STOP after the dialog is shown.
        videoPlaying = false;
        if (TimeRangeUtils.isNightNow()) {
            dialogShown = true;
            dismissDialogs();
            showNightDialog();
            postActionEvent(KidsEventBean.Action.ACTION_VIDEO_STOP);

        } else {
            dialogShown = true;
            dismissDialogs();
            // Needs fragmentManager from attach; the stored reference lets dismissDialogs close
            // this dialog later.
            dialogFragment = new FortyMinutesDialog();
            dialogFragment.show(fragmentManager, "");
            postActionEvent(KidsEventBean.Action.ACTION_VIDEO_STOP);
            // 上报
            HashMap params = new HashMap();
            params.put("from", "2");
            EventReporter.report(1, "teen_dialog_show", params);

        }
    }


    /**
     * Shows the reminder dialog at most once per day. It returns early when a kid-mode password
     * exists, when the last showing was on the same day, or when the requested orientation is not
     * the portrait constant.
     */
    public void showTodayDialog(Activity activity) {
        long now = System.currentTimeMillis();
        long lastShowTime = KeyValueStore.getInstance().getLong(KEY_TODAY_SHOW_TIME, 0);
        boolean enabled = SettingsHub.getKidModeStore().hasPassword();
        // 是否开启青少年模式
        if (enabled) {
            return;
        }
        // 是否是当天
        if (TimeRangeUtils.isSameDay(now, lastShowTime)) {
            return;
        }
        // 是否为横屏
        if (activity.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        // The cast requires the activity to be an AppCompatActivity, otherwise ClassCastException
        // is thrown.
        new TodayDialog().show(
                ((AppCompatActivity) activity).getSupportFragmentManager(), "today");


        // 更新时间戳
        KeyValueStore.getInstance().putLong(KEY_TODAY_SHOW_TIME, now);

        // 上报
        HashMap params = new HashMap();
        params.put("from", "1");
        EventReporter.report(1, "teen_dialog_show", params);

    }

    /**
     * Unlike refreshNightState, this leaves dialogShown unchanged, so pause can still save the
     * remaining time after a night lock.
     */
    public final void lockForNight(Activity activity) {
        if (!nightDialogShowing) {
            nightDialogShowing = true;
            videoPlaying = false;
            dismissDialogs();
            showNightDialog();
            // 通知 UI 更新
            postActionEvent(KidsEventBean.Action.ACTION_VIDEO_STOP);
        }

    }

    public void postActionEvent(KidsEventBean.Action action) {
        KidsEventBean event = new KidsEventBean(0);
        event.action = action;
        EventBus.getDefault().post(event);
    }

    public void startCountdown(Activity activity) {
        checkTimeLimit(activity);
        long leftTime = KeyValueStore.getInstance().getLong(KEY_LEFT_TIME, allowedMillis);


        // When leftTime is 0 or less, the filter empties the stream and switchIfEmpty subscribes
        // the lambda source, which calls refreshNightState; otherwise scheduleCountdownEnd arms a
        // timer for leftTime milliseconds.
        disposables.add(Observable.just(leftTime).filter((Long l) -> leftTime > 0)
                .switchIfEmpty(l -> refreshNightState()).subscribe(l -> scheduleCountdownEnd(leftTime, l)));


    }

    public final void scheduleCountdownEnd(long leftTime, Long l) throws Throwable {
        // The timer runs on RxJava's computation scheduler, so observeOn moves the callback to the
        // main thread before any dialog is touched.
        disposables.add(Observable.timer(leftTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> onCountdownFinished(value)));
    }

    public final void onCountdownFinished(Long aLong) throws Throwable {
        KeyValueStore.getInstance().putInt(KEY_LEFT_TIME, 0);
        refreshNightState();

    }

    /**
     * At night, or at or after 22:00 today, the screen locks at once unless a video is playing, in
     * which case open dialogs are only dismissed. Before 22:00 the interval's first tick comes
     * after the gap to 22:00, e.g. at 21:30 that is 1800000 ms, and the tick disposes the interval
     * and locks the screen.
     */
    public final void checkTimeLimit(Activity activity) {
        long now = System.currentTimeMillis();
        // 特殊处理当前时间是深夜
        if (TimeRangeUtils.isNightNow() || now >= getNightStartMillis()) {
            // 深夜
            if (!videoPlaying) {
                lockForNight(activity);
            } else {
                dismissDialogs();
            }
        } else {
            countdownDisposable = Observable.interval((Math.abs(now - getNightStartMillis())), 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> onTimeLimitReached(activity, l));

        }
    }

    public final void onTimeLimitReached(Activity activity, Long l) throws Throwable {
        countdownDisposable.dispose();
        lockForNight(activity);
    }

    public void clearContext() {
        context = null;
    }

    /**
     * Returns 22:00:00 today in the default time zone; the millisecond field keeps its current
     * value.
     */
    public final long getNightStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Closes whichever dialogs are referenced, but keeps the references.
     */
    public void dismissDialogs() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        if (nightDialog != null) {
            nightDialog.dismiss();
        }

    }

    public final void showNightDialog() {
        // Needs a non-null context, set by attach and cleared by clearContext.
        nightDialog = new Dialog(context);
        View dialogView = View.inflate(context, R.layout.teenager_sdk_dialog_night, null);
        TextView tv_night_dialog_quit_app = (TextView) dialogView.findViewById(R.id.tv_night_dialog_quit_app);
        tv_night_dialog_quit_app.setOnClickListener(new TeenagerClickListener());
        View btn_keep_on = dialogView.findViewById(R.id.btn_keep_on);

        btn_keep_on.setOnClickListener(v -> {
            HashMap params = new HashMap();
            params.put("from", "3");
            params.put("btnFrom", "3");
            EventReporter.report(1, "teen_dialog_click", params);

            // The "keep on" button opens PasswordKeepOnActivity from the stored context, after
            // reporting the click with from "3" and btnFrom "3".
            context.startActivity((new Intent(context, PasswordKeepOnActivity.class)));
        });
        nightDialog.setContentView(dialogView);
        Window dialogWindow = nightDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.DialogBottom);
            dialogWindow.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Fixed width of 270 dp converted to pixels, with height wrapping the content.
            lp.width = (int) DensityUtil.dipToPx(context, 270);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
        }
        nightDialog.setCanceledOnTouchOutside(false);
        nightDialog.create();
        nightDialog.show();

        HashMap params = new HashMap();
        params.put("from", "3");
        EventReporter.report(1, "teen_dialog_show", params);

    }


    public static void onDismissClick(View view) {
        reportDismissClick(view);
    }

    /**
     * The view argument is unused; the method reports the click with btnFrom "4" and posts
     * BusEvent(2) on the default EventBus.
     */
    public static void reportDismissClick(View v1) {
        HashMap params = new HashMap();
        params.put("from", "3");
        params.put("btnFrom", "4");
        EventReporter.report(1, "teen_dialog_click", params);
        EventBus.getDefault().post(new BusEvent(2));
    }
}
