/*
 * Base for overlay panels placed in a root FrameLayout. attachTo adds the panel and then calls
 * onAttached, and a touch on the panel calls dismiss, which plays the subclass exit animation and
 * then removes the panel from that root. attachTo must come before dismiss, because the removal
 * uses container.
 */
package com.yixia.module.video.core.widgets;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anim.ViewDismissListener;

public abstract class PopComponent extends FrameLayout {

    public FrameLayout container;

    public PopComponent(@NonNull Context context) {
        this(context, null, 0);
    }

    public PopComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PopComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener((v, event) -> {
            dismiss();
            // Returns false, so the touch is not consumed here even though dismissal has started.
            return false;
        });
    }

    public void dismiss() {
        this.animateOut(new ViewDismissListener(this) {
            @Override
            public void onAnimationEnd(Animator animator) {
                container.removeView(view);
            }
        });
    }

    public void attachTo(FrameLayout root) {
        this.container = root;
        root.addView(this);
        onAttached();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps ancestors from intercepting this gesture, so touches reach the panel's children.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public abstract void onAttached();

    public abstract void animateOut(Animator.AnimatorListener listener);
}
