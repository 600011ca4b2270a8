/*
 * A button that, when tapped, shows a code-sent toast and then runs a countdown: it stays disabled
 * with the remaining seconds as its label, then becomes an enabled retry button. Taps go through
 * onGetCodeClick to startCountdown, which subscribes an RxJava interval whose ticks reach onTick
 * on the main thread. The three fields countdown, counting and disposable are the state these
 * methods share. Detaching from the window disposes the timer.
 */
package com.yixia.module.teenager.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.teenager.ui.R;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import util.ToastUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

public class GetVerifyCodeTextView extends Button {

    public int countdown = 10;
    public boolean counting = false;
    public Disposable disposable;

    public GetVerifyCodeTextView(@NonNull Context context) {
        super(context);
        setupClickListener();
    }

    public GetVerifyCodeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(this::onGetCodeClick);
    }

    /**
     * The toast shows before any request is made, except while a timer is already running, and
     * the countdown starts at once on every tap not ignored by startCountdown.
     */
    public final void onGetCodeClick(View view) {
        // A live subscription means a countdown is running, so a repeat tap neither toasts nor
        // restarts it.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        ToastUtils.showResource(getContext(), R.string.teenager_sdk_verify_code_had_send);
        startCountdown();
    }

    public void resetCountdown() {
        countdown = 10;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetCountdown();
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * Trace: countdown starts at 10, so ticks 0 to 9 show 10 down to 1 with the button disabled,
     * and tick 10 finds 0 and restores the enabled retry label.
     */
    public final void onTick(Long aLong) throws Throwable {
        if (countdown > 0) {
            setEnabled(false);
            setText(getResources().getString(R.string.teenager_sdk_verify_code_sending, countdown + ""));
            countdown--;
            counting = true;
        } else {
            setEnabled(true);
            setText(R.string.teenager_sdk_verify_retry);
            counting = false;
        }
    }

    public void startCountdown() {
        if (counting || (disposable != null && !disposable.isDisposed())) {
            return;
        }
        countdown = 10;
        // take(11) gives ten counting ticks plus one final tick that re-enables the button, and
        // then the stream completes; the first tick comes one second after subscribing.
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .take(11L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }
}
