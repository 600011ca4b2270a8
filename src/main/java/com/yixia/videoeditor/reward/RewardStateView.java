/*
 * Shows a reward's state as three centred text lines (title, subtitle, rule link) on a background
 * that depends on the state. setData picks one of three layouts. State 1 (running) shows the
 * bounty and the remaining time, which is either written once or refreshed each second by a
 * CountDownTimer. States 2, 4, 5 and 6 show the ended text, and any other state shows a greyed
 * failure layout. When the timer finishes it switches to the ended layout and calls the
 * OnTimeEndListener. The timer, rule and error flags live in fields, so the shorter setData
 * overloads reuse whatever flags an earlier call left.
 */
package com.yixia.videoeditor.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.mpfeed.R;
import com.yixia.videoeditor.web.WebHelper;

import java.util.ArrayList;
import java.util.List;

public class RewardStateView extends LinearLayout {
    private ImageSpan backgroundSpan;
    private float bounty; //赏金
    private TextView titleView; //标题
    private TextView subtitleView; //副标题
    private TextView ruleView; //规则或规则警告
    /**
     * Seconds from the device clock at the last setData call until finishTime; this is negative
     * once finishTime has passed.
     */
    private long leftSeconds; //倒计时秒数
    private int state = 1; //状态
    /**
     * Non-null while a countdown exists; setData starts a new timer only when this is null, so
     * repeated calls don't stack timers.
     */
    private RewardCountDownTimer timer;
    private boolean timerEnabled = false;//是否开启倒计时
    private boolean showRule = false; //是否显示规则
    private boolean showError = false; //是否显示规则警告
    /**
     * Four highlight spans, one per number in the countdown text (day, hour, minute, second). They
     * are reused on every tick. Each segment needs its own object because setting a span that is
     * already attached only moves it.
     */
    private List<ForegroundColorSpan> ingSpans = new ArrayList<>();
    /**
     * Five white spans for the labels "还剩", "天", "小时", "分" and "秒", in that order.
     */
    private List<ForegroundColorSpan> closeSpans = new ArrayList<>();
    private OnTimeEndListener timeEndListener;
    /**
     * Reused for every countdown update; setLeftTime clears it and rebuilds it.
     */
    private SpannableStringBuilder leftTimeText = new SpannableStringBuilder("");

    public OnTimeEndListener getIOnTimeEndListener() {
        return timeEndListener;
    }

    public void setIOnTimeEndListener(OnTimeEndListener timeEndListener) {
        this.timeEndListener = timeEndListener;
    }


    /**
     * Called from the countdown's onFinish, after the view has already switched to the ended
     * layout.
     */
    public interface OnTimeEndListener {
        void onTimeEnd();

    }

    public RewardStateView(Context context) {
        this(context, null);
    }

    /**
     * The three TextViews are added in the order title, subtitle, rule. The rule view starts GONE
     * and becomes visible only through setData with showRule or showError set; tapping it opens
     * the rule page.
     */
    public RewardStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        ruleView = new TextView(context);
        backgroundSpan = new ImageSpan(getContext(), R.drawable.reward_detail_back);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(titleView, layoutParams);
        addView(subtitleView, layoutParams);
        addView(ruleView, layoutParams);
        ruleView.setVisibility(GONE);
        ruleView.setOnClickListener(ruleClickListener);
        // These counts match setLeftTime, which uses indices 0–3 of ingSpans and 0–4 of
        // closeSpans.
        for (int i = 0; i < 4; i++) {
            ingSpans.add(new ForegroundColorSpan(Color.parseColor("#FFFFEB00")));//黄色
        }
        for (int i = 0; i < 5; i++) {
            closeSpans.add(new ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * Stores all three flags before delegating, so they stay in effect for later calls to the
     * four-argument overload.
     */
    public void setData(float bounty, long currentTime, long finishTime, int state, boolean timerEnabled, boolean showRule, boolean showError) {
        this.timerEnabled = timerEnabled;
        this.showRule = showRule;
        this.showError = showError;
        setData(bounty, currentTime, finishTime, state);
    }

    /**
     * Updates only timerEnabled; showRule and showError keep the values an earlier call set, which
     * are false by default.
     */
    public void setData(float bounty, long currentTime, long finishTime, int state, boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
        setData(bounty, currentTime, finishTime, state);

    }

    /**
     * @param bounty      赏金
     * @param currentTime 现在时间
     * @param finishTime  结束时间
     * @param state       状态，1 为进行中，2、4、5、6 为已结束
     */
    public void setData(float bounty, long currentTime, long finishTime, int state) {
        this.bounty = bounty;
        // finishTime is compared with the current epoch time in seconds. For example, a finishTime
        // 1000 s after now gives leftSeconds 1000.
        leftSeconds = finishTime - System.currentTimeMillis() / 1000;
        this.state = state;
        Logger.e("RewardStateView", "finishTime:" + finishTime + " " + "currentTime:" + System.currentTimeMillis());
        if (state == 1) {//进行中
            setBackgroundResource(R.drawable.reward_state_ing);
            String title = getResources().getString(R.string.reward_bounty, bounty + "");
            SpannableString spannableString = new SpannableString(title);
            // Characters 0–3 are white and everything from index 4 on is yellow, so the formatted
            // bounty string is split at a fixed offset.
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//白色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFEB00")), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//黄色
            titleView.setTextSize(18);
            titleView.setText(spannableString);
            if (showRule) {
                ruleView.setVisibility(VISIBLE);
                Drawable ruleUpright = getResources().getDrawable(R.drawable.reward_detail_rule);
                ruleView.setCompoundDrawablesWithIntrinsicBounds(ruleUpright, null, null, null);
                ruleView.setCompoundDrawablePadding(DeviceUtils.dipToPX(getContext(), 4));
                ruleView.setTextSize(11);
                // The existing LayoutParams are changed and then reapplied with setLayoutParams,
                // which makes the new margin take effect.
                LayoutParams params = (LayoutParams) ruleView.getLayoutParams();
                params.setMargins(0, 10, 0, 0);
                ruleView.setLayoutParams(params);
                ruleView.setTextColor(getResources().getColor(R.color.white));
                ruleView.setText(getResources().getString(R.string.reward_rule));
            }
            // If the timer is disabled or one already runs, the else branch writes the remaining
            // time once. A running timer then keeps overwriting that text on each tick.
            if (timerEnabled && timer == null) {
                // CountDownTimer works in milliseconds, so leftSeconds is scaled by 1000, with a
                // one-second tick.
                timer = new RewardCountDownTimer(leftSeconds * 1000, 1000);
                timer.start();
            } else {
                setLeftTime(leftSeconds);
            }
        } else if (state == 2 || state == 4 || state == 5 || state == 6) {//已结束
            showEndState();
        } else {
            setBackgroundResource(R.drawable.reward_state_close);
            titleView.setTextColor(getResources().getColor(R.color.color_97979C));
            titleView.setTextSize(18);
            if (showError) {
                String title = getResources().getString(R.string.reward_bounty, bounty + "");
                titleView.setText(title);
                subtitleView.setTextSize(12);
                subtitleView.setText(R.string.reward_activity_failed_err);
                subtitleView.setTextColor(getResources().getColor(R.color.color_97979C));
                ruleView.setVisibility(VISIBLE);
                Drawable ruleError = getResources().getDrawable(R.drawable.reward_detail_err_rule);
                ruleView.setCompoundDrawablesWithIntrinsicBounds(ruleError, null, null, null);
                ruleView.setCompoundDrawablePadding(DeviceUtils.dipToPX(getContext(), 4));
                LayoutParams params = (LayoutParams) ruleView.getLayoutParams();
                params.setMargins(0, 10, 0, 0);

                ruleView.setTextSize(11);
                ruleView.setTextColor(getResources().getColor(R.color.color_97979C));
                ruleView.setText(getResources().getString(R.string.reward_rule));
            } else {
                titleView.setText(R.string.reward_activity_failed);
                subtitleView.setText(getResources().getString(R.string.reward_bounty_end, bounty + ""));
                subtitleView.setTextColor(getResources().getColor(R.color.color_97979C));
                subtitleView.setTextSize(12);
            }
        }
    }

    /**
     * Opens the reward rule page through WebHelper.
     */
    private OnClickListener ruleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WebHelper.openUrl(getContext(), "http://n.video-app.example/rewardRule", false);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer is cancelled and cleared, so setData after reattaching starts a new
        // countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Also clears timerEnabled, so a later four-argument setData writes a static remaining time
     * instead of restarting the countdown. When no timer exists, nothing changes, including the
     * flag.
     */
    public void cancelTimer() {
        if (timer != null) {
            timerEnabled = false;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Counts down to finishTime and passes each tick, in whole seconds, to setLeftTime.
     */
    private class RewardCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RewardCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 5999 ms left shows as 5 seconds.
            setLeftTime(millisUntilFinished / 1000);

        }

        @Override
        public void onFinish() {
            // The view switches to the ended layout before the listener is notified, so the
            // listener sees the end text already in place.
            showEndState();
            if (RewardStateView.this.timeEndListener != null)
                RewardStateView.this.timeEndListener.onTimeEnd();
            RewardCountDownTimer.this.cancel();
        }
    }

    /**
     * Splits a second count into days, hours, minutes and seconds and builds
     * "还剩{d}天{h}小时{m}分{s}秒", with the numbers yellow and the labels white. For example, 90061 s
     * gives 1 day, 1 hour, 1 minute and 1 second.
     */
    private void setLeftTime(long second) {
        try {
            leftTimeText.clear();
            long day = second / (60 * 60 * 24);
            long hour = second / (60 * 60) - (day * 24);
            long min = second / 60 - (day * 24 * 60) - (hour * 60);
            // Each unit subtracts the larger units already taken. For 90061, hour is 25 − 24 = 1,
            // min is 1501 − 1440 − 60 = 1, and sec is 90061 − 86400 − 3600 − 60 = 1.
            long sec = second - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);

            // Span offsets are built from these digit counts plus the fixed label lengths 2, 1, 2,
            // 1 and 1. A negative number counts its minus sign, so the offsets still match the
            // appended text.
            int dayCount = String.valueOf(day).length();
            int hourCount = String.valueOf(hour).length();
            int minCount = String.valueOf(min).length();
            int secCount = String.valueOf(sec).length();
            // setSpan runs on the builder that append returns. Each range therefore covers exactly
            // the text just appended; for example, with one-digit days the day number sits at
            // [2,3).
            leftTimeText.append("还剩").setSpan(closeSpans.get(0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Logger.e("RewardStateView", "" + day + "天" + hour + "小时" + min + "分" + sec + "秒");
            leftTimeText.append(day + "").setSpan(ingSpans.get(0), 2, 2 + dayCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("天").setSpan(closeSpans.get(1), 2 + dayCount, 2 + dayCount + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append(hour + "").setSpan(ingSpans.get(1), 2 + dayCount + 1, 2 + dayCount + 1 + hourCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("小时").setSpan(closeSpans.get(2), 2 + dayCount + 1 + hourCount, 2 + dayCount + 1 + hourCount + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append(min + "").setSpan(ingSpans.get(2), 2 + dayCount + 1 + hourCount + 2, 2 + dayCount + 1 + hourCount + 2 + minCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("分").setSpan(closeSpans.get(3), 2 + dayCount + 1 + hourCount + 2 + minCount, 2 + dayCount + 1 + hourCount + 2 + minCount + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append(sec + "").setSpan(ingSpans.get(3), 2 + dayCount + 1 + hourCount + 2 + minCount + 1, 2 + dayCount + 1 + hourCount + 2 + minCount + 1 + secCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftTimeText.append("秒").setSpan(closeSpans.get(4), 2 + dayCount + 1 + hourCount + 2 + minCount + 1 + secCount, 2 + dayCount + 1 + hourCount + 2 + minCount + 1 + secCount + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setTextSize(12);
            subtitleView.setText(leftTimeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ended layout: a white end title, and a bounty-end subtitle split into white and
     * yellow at index 4 like the running title. setData uses it for the ended states, and the
     * timer's onFinish uses it too.
     */
    private void showEndState() {
        setBackgroundResource(R.drawable.reward_state_ing);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(R.string.reward_activity_end);
        titleView.setTextSize(18);
        subtitleView.setTextSize(12);
        String title = getResources().getString(R.string.reward_bounty_end, bounty + "");
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFEB00")), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(spannableString);
    }
}
