/*
 * Shows a verify-code button that, when tapped, notifies an optional listener and then runs an
 * RxJava countdown of 60 one-second ticks. The ticks arrive on the main thread and rewrite the
 * label. The countdown's Disposable is shared state: taps are ignored while it is live, and
 * cancelCountdown, resetToInitialState and detaching from the window each dispose it.
 */
package com.yixia.module.user.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrorel.yixiauserui.R;
import com.yixia.module.common.ui.view.Button;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 获取验证码按钮，点击后开始倒计时
 */
public class GetVerifyCodeTextView extends Button {

    /**
     * Also the number of ticks taken, so the last tick drives countdown to exactly 0.
     */
    public static final int COUNTDOWN_SECONDS = 60;

    public int countdown;
    /**
     * Set true only by the first tick, one second after startCountdown; set false by the last tick
     * or by resetToInitialState.
     */
    public boolean counting = false;
    public Disposable disposable;

    public GetVerifyCodeTextView(@NonNull Context context) {
        super(context);
        initClickListener();
    }

    /**
     * 初始化控件监听
     */
    private void initClickListener() {
        setOnClickListener(this::onViewClicked);
    }

    // 重发
    public void resetToInitialState() {
        // Does nothing if no countdown was ever started, so the initial text stays.
        if (disposable != null) {
            disposable.dispose();
            setEnabled(true);
            setText(R.string.user_sdk_verify_retry);
            counting = false;
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown() {
        // Only stops the ticks; the enabled state, the label and the counting flag are left as
        // they are.
        countdown = COUNTDOWN_SECONDS;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountdown();
        // Drops the listener reference along with stopping the ticks.
        listener = null;
    }

    /**
     * 正在倒计时
     */
    public boolean isCounting() {
        return counting;
    }

    /**
     * 校验码主动点击事件
     */
    public final void onViewClicked(View ignored) {
        // A tap while a countdown is already ticking is ignored; otherwise the listener is told
        // before the countdown starts.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        if (listener != null) {
            listener.onVerifyClick();
        }
        // 初始化倒计时
        startCountdown();
    }

    /**
     * 执行倒计时
     */
    public final void onTick(Long ignored) throws Throwable {
        // Worked run: countdown starts at 60, tick 1 leaves 59 and shows it, and tick 60 leaves 0,
        // which re-enables the button with the retry text, 60 seconds after the tap.
        countdown--;
        if (countdown > 0) {
            this.setEnabled(false);
            this.setText(getResources().getString(R.string.user_sdk_verify_code_sending, countdown + ""));
            counting = true;
        } else {
            this.setEnabled(true);
            this.setText(R.string.user_sdk_verify_retry);
            counting = false;
        }
    }

    public OnVerifyClickListener listener;

    public void setListener(OnVerifyClickListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        if (counting) {
            return;
        }
        countdown = COUNTDOWN_SECONDS;
        // interval emits its first value after one second, so the label keeps its previous text
        // for that first second.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(COUNTDOWN_SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    public GetVerifyCodeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }


    public interface OnVerifyClickListener {
        void onVerifyClick();
    }
}
