/*
 * Enforces daily use limits: a once-per-day reminder dialog for users not in teen mode, and for
 * teen users a night-time block plus a daily allowance of use time. The singleton receives
 * activity lifecycle callbacks through ActivityTracker; each start or resume opens a timing
 * session in onEnter, and each pause closes it in onExit. The remaining allowance is stored per
 * user in preferences together with the time it was saved. A main-thread Handler message is posted
 * to fire when the allowance should run out and calls checkLimitDialog, which chooses the night or
 * time dialog. showLimitDialog shows nothing until onEnterMain(true) has been called.
 */
package com.yixia.utils.antiaddiction;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.prefs.PrefUtils;
import com.yixia.base.f.ActivityTracker;
import com.yixia.base.f.CurrentUser;
import com.yixia.base.utils.Logger;
import com.yixia.bean.user.POUser;
import com.yixia.module.teenager.ui.activity.PasswordKeepOnActivity;
import com.yixia.module.teenager.ui.activity.SetKidsModeActivity;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.router.HomeRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.user.login.core.LoginHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 防沉迷 manager
 */
@Keep
public class AntiAddictionManager implements Application.ActivityLifecycleCallbacks,
        ComponentCallbacks2 {
    private final static String TAG = "AntiAddictionManager";
    private static AntiAddictionManager mAntiAddictionManager;
    private Dialog mDialog;
    private Dialog mLimitDialog;
    private final Application mApp;
    /**
     * 一日免费体验时长
     */
    public static long LIME_TIME = 1000 * 60 * 40;

    /**
     * The what-code of the Handler message that marks the end of the allowance; onEnter removes a
     * pending one before posting, so at most one is queued.
     */
    public static int SHOW_DIALOG_MSG = 200;
    /**
     * Filled by checkLimitDialog from getRemainingUseTimeV2; zero or less means the time dialog
     * was requested.
     */
    private long mLastLimitTime; //防沉迷剩余时长
    /**
     * Type of the limit dialog last actually shown; dismissDialog reads it to tell whether a night
     * dialog is being closed.
     */
    private int mCurrentType = 0; //当前弹框类型

    /**
     * 时长限制
     */
    private final int TYPE_LIMIT_TIME = 0;
    /**
     * 夜间限制
     */
    private final int TYPE_LIMIT_NIGHT = 1;

    /**
     * 部分不可用
     */
    private final int TYPE_LIMIT_PART_UNAVAILABLE = 2;

    /**
     * 当前是否进入首页
     */
    private boolean mIsEnterMainUI = false;


    /**
     * 防沉迷时长监听
     */
    private long mEnterTime = -1;
    /**
     * Built once on the main looper by the first onEnter that starts a session, so its messages
     * run on the UI thread where dialogs are shown.
     */
    private Handler mHadler;

    /**
     * 登录service
     */
    public LoginChecker mLoginServic = LoginHelper.getLoginChecker();

    private BroadcastReceiver mBroadcastReceiverImpl;

    private AntiAddictionManager() {
        // The running application (the older BaseApp is never started).
        mApp = ProxyApplication.getInstance();
        // From here on the activity hooks below are driven by ActivityTracker.
        ActivityTracker.getInstance().registerComponentCallbacks(this);
        ActivityTracker.getInstance().registerActivityLifecycleCallbacks(this);
        // Any exception while building or registering the screen-off receiver is swallowed, so the
        // manager is still constructed without it.
        if (mBroadcastReceiverImpl == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            try {
                mBroadcastReceiverImpl = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String intentAction = intent.getAction();
                        String intentsOn = "android.intent.action.SCREEN_ON";
                        if (intentsOn.equals(intentAction)) {
                        } else if ("android.intent.action.SCREEN_OFF".equals(intentAction)) {
                            AntiAddictionManager.this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
                        }
                    }
                };
                mApp.registerReceiver(mBroadcastReceiverImpl, intentFilter, Context.RECEIVER_EXPORTED);
            } catch (Exception e) {

            }
        }
    }

    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }


    /**
     * Lazily builds the single instance; the null check is repeated inside the lock so a thread
     * that waited there does not build a second manager.
     */
    public static AntiAddictionManager getInstance() {
        if (mAntiAddictionManager == null) {
            synchronized (AntiAddictionManager.class) {
                if (mAntiAddictionManager == null) {
                    mAntiAddictionManager = new AntiAddictionManager();
                }
            }
        }
        return mAntiAddictionManager;
    }

    /**
     * 防沉迷-每天第一次打开弹出框，青少年模式用户不弹
     */
    public void checkAddictionDialog() {
        long nowTime = System.currentTimeMillis();
        POUser user = CurrentUser.getInstance().getUser();
        if (user != null && user.getTeenager() == 1) {
            return;
        }
        // The reminder shows on the first call of each calendar day, and the call time is saved;
        // calls at 09:00 and 18:00 of one day show it once, and a call after midnight shows it
        // again.
        if (!isSameData(nowTime, getLastTime())) {
            showAddictionDialog();
            PrefUtils.putLong("antiaddiction_timestamp", nowTime);
        }
    }

    private void showAddictionDialog() {
        // Without a top activity no reminder is built.
        Activity activity = getTopActivity();
        if (activity != null) {

            // For FragmentActivity hosts an observer dismisses and clears the dialog when the host
            // is destroyed, so the field does not keep a dead window.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getLifecycle().addObserver(new LifecycleObserver() {
                    @Override
                    public int hashCode() {
                        return super.hashCode();
                    }

                    /**
                     * 生命周期监听，帮助自动销毁dialog
                     */
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        if (null != mDialog) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                });
            }
            mDialog = new Dialog(activity, R.style.DialogViewUnoutside);
            View view = View.inflate(activity, R.layout.addiction_dialog, null);
            TextView tvSet = view.findViewById(R.id.tv_set_addiction);
            TextView tvKnow = view.findViewById(R.id.tv_addiction_know);
            ImageView ivClose = view.findViewById(R.id.iv_addiction_close);

            tvSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only logged-in users continue: teen users open the kids mode screen with
                    // mode 1, others only with a bound phone and mode 0; in any other case the
                    // dialog stays open.
                    if (mLoginServic.checkLogin(activity)) {
                        POUser user = CurrentUser.getInstance().getUser();
                        if (user != null && user.getTeenager() == 1) {
                            Intent intent = new Intent(activity, SetKidsModeActivity.class);
                            intent.putExtra("extra_addiction_mode", 1);
                            activity.startActivity(intent);
                            mDialog.dismiss();
                            mDialog = null;
                        } else if (LoginHelper.getInstance().hasBindPhone(activity)) {
                            Intent intent = new Intent(activity, SetKidsModeActivity.class);
                            intent.putExtra("extra_addiction_mode", 0);
                            activity.startActivity(intent);
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    }
                }
            });
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
            mDialog.setContentView(view);
            // The content is set first, but a finishing activity never shows the dialog.
            if (activity.isFinishing()) {
                return;
            }
            if (!mDialog.isShowing()) {
                // Unlike the limit dialog, this reminder can be closed by touching outside.
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
            }
        }
    }


    /**
     * 监测防沉迷
     */
    public void checkLimitDialog() {
        Log.d("wenbin", "----->checkLimitDialog");
        POUser user = CurrentUser.getInstance().getUser();
        // A visible limit dialog is left alone instead of being rebuilt.
        if (mLimitDialog != null && mLimitDialog.isShowing()) {
            return;
        }
        //未登录，不是青少年返回
        if (user == null || user.getTeenager() != 1) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        //当前在夜间限制时间，并且当前时间不是上次限制日期
        if (isInTime() && !isSameData(getLastNightTime(), nowTime)) {
            showLimitDialog(TYPE_LIMIT_NIGHT);
            return;
        }

        // Also checkpoints the running session, so the saved remainder is current when the Handler
        // message arrives here.
        mLastLimitTime = getRemainingUseTimeV2();
        if (mLastLimitTime <= 0) {
            showLimitDialog(TYPE_LIMIT_TIME);
            return;
        }
    }

    /**
     * 关闭疲劳提示 dialog
     */
    public void dismissDialog() {
        if (mCurrentType ==1 ){
            // Type 1 is the night dialog; saving the close time makes checkLimitDialog skip the
            // night dialog for the rest of that calendar day.
            PrefUtils.putLong("antiaddiction_limit_night_timestamp", System.currentTimeMillis());
        }
        if (mLimitDialog != null) {
            mLimitDialog.dismiss();
            mLimitDialog = null;
        }
    }

    /**
     * 疲劳限制框
     *
     * @param type 弹框类型
     */
    private void showLimitDialog(int type) {
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }

        //如果没有进入首页，不能弹出
        if (!mIsEnterMainUI) {
            // Requests made before onEnterMain(true) are dropped, not queued.
            return;
        }

        // A shown dialog blocks a new one unless its host activity is finishing, in which case it
        // is dismissed and rebuilt on the current top activity; a shown dialog with a non-activity
        // context also blocks.
        if (mLimitDialog != null && mLimitDialog.isShowing()) {
            Context context = mLimitDialog.getContext();
            if (context != null && context instanceof Activity) {
                Activity dialogActivity = (Activity) context;
                if (!dialogActivity.isFinishing()) {
                    return;
                } else {
                    mLimitDialog.dismiss();
                    mLimitDialog = null;
                }
            } else {
                return;
            }
        }

        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().addObserver(new LifecycleObserver() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }

                /**
                 * 生命周期监听，帮助自动销毁dialog
                 */
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (null != mLimitDialog) {
                        mLimitDialog.dismiss();
                        mLimitDialog = null;
                    }
                }
            });
        }

        if (mLimitDialog != null) {
            // A dialog still referenced here is not showing, so it is just dropped before the new
            // one is built.
            mLimitDialog = null;
        }

        mLimitDialog = new Dialog(activity, R.style.DialogViewUnoutside);
        View view = View.inflate(activity, R.layout.addiction_limit_dialog, null);
        ImageView ivLogo = view.findViewById(R.id.iv_limit_addiction_logo);
        TextView tvDesc = view.findViewById(R.id.tv_limit_addiction_desc);
        TextView tvContinue = view.findViewById(R.id.tv_addiction_continue);
        ImageView ivClose = view.findViewById(R.id.iv_limit_close);
        // The type selects icon and text; only the partly-unavailable type also changes the text
        // size and the button label.
        if (type == TYPE_LIMIT_TIME) {
            ivLogo.setImageResource(R.drawable.mpbusiness_limit_time_icon);
            tvDesc.setText(activity.getString(R.string.mpbusiness_addiction_limit_time));
        } else if (type == TYPE_LIMIT_NIGHT) {
            ivLogo.setImageResource(R.drawable.mpbusiness_limit_night_icon);
            tvDesc.setText(activity.getString(R.string.mpbusiness_addiction_limit_night));
        } else if (type == TYPE_LIMIT_PART_UNAVAILABLE) {
            ivLogo.setImageResource(R.drawable.mpbusiness_limit_part_unavailable_icon);
            tvDesc.setText(activity.getString(R.string.mpbusiness_addiction_limit_part_unavailable));
            tvDesc.setTextSize(15);
            tvContinue.setText(R.string.mpbusiness_addiction_limit_i_know);
        }

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the partly-unavailable dialog closes here; for time and night limits the
                // button opens the password screen with verify mode 5 and leaves the dialog up.
                if (type == TYPE_LIMIT_PART_UNAVAILABLE) {
                    mLimitDialog.dismiss();
                } else {
                    Intent intent = new Intent(activity, PasswordKeepOnActivity.class);
                    intent.putExtra("extra_verify_mode", 5);
                    activity.startActivity(intent);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing a time or night dialog also routes the user to the home screen; the
                // partly-unavailable dialog just closes.
                mLimitDialog.dismiss();
                mLimitDialog = null;
                /*返回首页*/
                if (type == TYPE_LIMIT_TIME || type == TYPE_LIMIT_NIGHT) {
                    new YxRouter().createRouterService(activity,HomeRouter.class).goHome(true);
                }
            }
        });

        mLimitDialog.setContentView(view);
        if (activity.isFinishing()) {
            return;
        }

        if (!mLimitDialog.isShowing()) {
            // Neither an outside touch nor the back key closes it, so its buttons are the only way
            // out.
            mLimitDialog.setCanceledOnTouchOutside(false);
            mLimitDialog.setCancelable(false);
            mLimitDialog.show();
            // Set only when the dialog is really shown, so dismissDialog sees the type of the
            // visible dialog.
            mCurrentType = type;
        }
    }

    /**
     * 展示部分不可用弹框
     */
    public void showPartUnavailableDialog() {
        showLimitDialog(TYPE_LIMIT_PART_UNAVAILABLE);
    }

    /**
     * True when two epoch-millisecond times fall on one calendar day in the default time zone; the
     * format-and-parse round trip drops milliseconds, and any failure yields false. Example:
     * 23:59:59 and 00:00:01 the next day give false.
     */
    private boolean isSameData(long data1, long data2) {
        boolean isSameData = false;
        try {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            // 将字符串形式的时间转化为Date类型的时间
            Date timeN1 = sdf1.parse(sdf1.format(data1));
            Date timeN2 = sdf2.parse(sdf2.format(data2));
            // 设置Calendar的时间
            calendar1.setTime(timeN1);
            calendar2.setTime(timeN2);

            isSameData = isSameDay(calendar1, calendar2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSameData;
    }

    private boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        boolean isSameDay = false;
        if (calendar1 != null && calendar2 != null) {
            // Day of year repeats every year, so era and year are compared with it.
            if (calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) &&
                    calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                    calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)) {
                isSameDay = true;
            }
        }
        return isSameDay;
    }

    /**
     * 获取上次弹出防沉迷提示框的时间
     */
    private long getLastTime() {
        // 0 when never saved; isSameData places that in 1970, so it never matches today and the
        // first check shows the reminder.
        return PrefUtils.getLong("antiaddiction_timestamp", 0);
    }

    /**
     * 获取上次提示青少年限制的时间
     */
    private long getLastLimitTime() {
        return PrefUtils.getLong("antiaddiction_limit_timestamp", 0);
    }

    /**
     * 获取上次夜间禁止观看的时间
     */
    private long getLastNightTime() {
        return PrefUtils.getLong("antiaddiction_limit_night_timestamp", 0);
    }


    /**
     * 防沉迷时长
     */

    public void onEnter(boolean isFirstPage) {
        // Opens a timing session; a running session is kept unless isFirstPage forces a restart,
        // and logged-out users only reset it.
        if (Logger.DEBUG) {
            android.util.Log.e(TAG, "onEnter");
        }
        if (!CurrentUser.getInstance().isLoggedIn()) {
            mEnterTime = -1;
            return;
        }
        // Resume follows start, so the second onEnter(false) finds a running session and does
        // nothing.
        if (mEnterTime == -1 || isFirstPage) {
            mEnterTime = SystemClock.elapsedRealtime();
            if (Logger.DEBUG) {
                android.util.Log.e(TAG, "onEnter mEnterTime=" + mEnterTime);
            }
            if (mHadler == null) {
                mHadler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (!CurrentUser.getInstance().isLoggedIn()) {
                            return;
                        }
                        // The message runs only with the app in the foreground: it saves 0 left
                        // and asks for the limit dialog.
                        if (ActivityTracker.isForeground(mApp)) {
                            saveRemainingUseTime(0);
                            checkLimitDialog();
                        }
                    }
                };
            }
            long remainingUseTime = getRemainingUseTime();
            // Re-saves the remainder with the current time; when nothing was saved today this
            // writes the full LIME_TIME under today's date.
            saveRemainingUseTime(remainingUseTime < 0 ? 0 : remainingUseTime);
            if (Logger.DEBUG) {
                Log.e(TAG, "delay show:" + remainingUseTime);
            }
            if (mHadler.hasMessages(SHOW_DIALOG_MSG)) {
                mHadler.removeMessages(SHOW_DIALOG_MSG);
            }
            // Fires when the allowance runs out: with 600,000 ms left the check runs 10 minutes
            // later unless a pause cancels it.
            mHadler.sendEmptyMessageDelayed(SHOW_DIALOG_MSG, remainingUseTime < 0 ? 500 : remainingUseTime);
        }
    }

    /**
     * -----结束使用时长----
     */
    public void onExit() {
        if (Logger.DEBUG) {
            android.util.Log.e(TAG, "onExit");
        }

        if (!CurrentUser.getInstance().isLoggedIn()) {
            mEnterTime = -1;
            return;
        }

        if (mEnterTime != -1) {
            long endTime = SystemClock.elapsedRealtime();
            // Subtracts the session length from the stored remainder, e.g. 600,000 ms left and a
            // 120,000 ms session save 480,000; a negative result is stored as 0.
            long remainTime = getRemainingUseTime() - (endTime - mEnterTime);
            saveRemainingUseTime(remainTime >= 0 ? remainTime : 0);
            mEnterTime = -1;
            if (Logger.DEBUG) {
                Log.e(TAG, "onExit remainTime(s):" + remainTime);
            }
            //处理延时消息
            {
                //前台：暂停计算，取消延时消息，隐藏窗口：正常计算 超时弹框。
                if (ActivityTracker.isForeground(mApp)) {
                    // A pause with the app still in front means another activity takes over and
                    // onEnter will post a fresh message, so the pending one is removed; after
                    // going to the background it stays queued.
                    if (Logger.DEBUG) {
                        Log.e(TAG, "removeMessages delay show:");
                    }
                    if (mHadler != null) {
                        mHadler.removeMessages(SHOW_DIALOG_MSG);
                    }
                } else {
                    if (Logger.DEBUG) {
                        Log.e(TAG, "isAppOnForeground show !removeMessages");
                    }
                }
            }
        }
    }


    /**
     * Same computation as onExit, but the session keeps running from this moment, so a later exit
     * counts only the time after this call. With no running session the stored value is returned.
     */
    private long getRemainingUseTimeV2() {
        if (mEnterTime == -1) {
            return getRemainingUseTime();
        }
        long endTime = SystemClock.elapsedRealtime();
        long remainTime = getRemainingUseTime() - (endTime - mEnterTime);
        saveRemainingUseTime(remainTime >= 0 ? remainTime : 0);
        mEnterTime = endTime;
        if (Logger.DEBUG) {
            Log.e(TAG, "getRemainingUseTimeV2:" + remainTime);
        }
        return remainTime;
    }

    private long getRemainingUseTime() {
        // The user's suid hash, as a string, is the preference key, so each user keeps a separate
        // allowance.
        String suid = CurrentUser.getInstance().getUser().getSuid();

        String remainTime = PrefUtils.getString(String.valueOf(suid.hashCode()), null);
        if (null != remainTime) {
            try {
                // Stored as "save time ms:remaining ms"; the remainder counts only if saved today,
                // so a value saved yesterday yields LIME_TIME and a new day starts in full.
                String[] data = remainTime.split(":");
                if (data != null && data.length == 2) {
                    if (isSameData(System.currentTimeMillis(), Long.parseLong(data[0]))) {
                        if (Logger.DEBUG) {
                            Log.e(TAG, "getRemainingUseTime>>" + Long.parseLong(data[1]));
                        }
                        return Long.parseLong(data[1]);
                    }
                }
            } catch (Throwable e) {
                // A value that fails to parse is deleted, so later reads fall back to the full
                // allowance.
                PrefUtils.remove(String.valueOf(suid.hashCode()));
            }
        }

        if (Logger.DEBUG) {
            Log.e(TAG, "getRemainingUseTime LIME_TIME");
        }
        return LIME_TIME;
    }

    public void saveRemainingUseTime(long remainTime) {
        POUser user = CurrentUser.getInstance().getUser();
        if (user != null) {
            String suid = user.getSuid();
            // Negative values and users without a suid are not saved.
            if (remainTime >= 0 && suid != null) {
                StringBuilder data = new StringBuilder();
                data.append(System.currentTimeMillis()).append(":").append(remainTime);
                PrefUtils.putString(String.valueOf(suid.hashCode()), data.toString());
            }
        }
    }

    /**
     * 判断时间是否在时间段内
     *
     * @param nowTime   当前时间
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 是否在时间段内
     */
    private boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        //设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        //处于开始时间之后，或结束时间之前
        if (date.after(begin) || date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInTime() {
        Date currTime = null;
        Date beginTime = null;
        Date endTime = null;
        // Parsing with "HH:mm" puts all three times on the same base date, so only hours and
        // minutes are compared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            String nowTime = dateFormat.format(new Date());
            currTime = dateFormat.parse(nowTime);
            beginTime = dateFormat.parse("22:00");
            endTime = dateFormat.parse("06:00");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return belongCalendar(currTime, beginTime, endTime);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both call onEnter, which ignores the second call while a session runs.
        onEnter(false);
        if (Logger.DEBUG) {
            android.util.Log.e(TAG, "onActivityStarted:" + activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onEnter(false);
        if (Logger.DEBUG) {
            android.util.Log.e(TAG, "onActivityResumed:" + activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause is the only hook that closes a session; stop leaves timing alone.
        onExit();
        if (Logger.DEBUG) {
            android.util.Log.e(TAG, "onActivityPaused:" + activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (Logger.DEBUG) {
            android.util.Log.e(TAG, "onActivityStopped:" + activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    public void onEnterMain(boolean isEnter) {
        // Set from outside; while false, showLimitDialog returns without showing anything.
        mIsEnterMainUI = isEnter;
    }
}
