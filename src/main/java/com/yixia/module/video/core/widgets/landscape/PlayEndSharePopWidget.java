/*
 * Shows a dimmed share overlay, opened by PlayEndPopWidget, that fades in when attached; its only
 * wired control is a cancel button that dismisses it.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;

public class PlayEndSharePopWidget extends PopComponent {

    public PlayEndSharePopWidget(@NonNull Context context) {
        this(context, null);
    }

    public PlayEndSharePopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayEndSharePopWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same roughly 80% black dimming as the end-of-play overlay.
        setBackgroundColor(0xCC000000);
        View.inflate(context, R.layout.m_video_widget_control_landscape_pop_play_end_share, this);
        View.OnClickListener buttonClickListener = this::onButtonClick;
        findViewById(R.id.btn_cancel).setOnClickListener(buttonClickListener);
    }

    @Override
    public void onAttached() {
        // Fades from alpha 0 to 1 over 250 ms.
        AnimationUtils2.ofAlpha(this, 250, 0, 1).start();
    }

    @Override
    public void animateOut(Animator.AnimatorListener listener) {
        Animator animator = AnimationUtils2.translate(this, 250, 1, 0);
        animator.addListener(listener);
        animator.start();
    }

    private void onButtonClick(View view) {
        // Ids other than btn_cancel are ignored.
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

}
