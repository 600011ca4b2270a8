/*
 * Makes a button animate its own visibility changes. `setVisibility` ignores requests that match
 * the current state. For other requests it plays a show animation, which makes the button visible
 * as the animation starts, or a hide animation, which sets GONE only when the animation ends. A
 * hide therefore always ends in GONE, even when INVISIBLE was asked for.
 */
package tv.garvoza.play.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import tv.garvoza.play.R;

/**
 * 打赏按钮
 */
public class SendGiftButton extends Button {
    public SendGiftButton(Context context) {
        super(context);
    }

    public SendGiftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendGiftButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        // While a hide animation runs, the button still reports VISIBLE, so a VISIBLE request made
        // then is ignored and the hide still ends in GONE.
        if (visibility != getVisibility()) {
            if (visibility == VISIBLE) {
                show();
            } else {
                hide();
            }
        }
    }

    private void show() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_send_gift_show);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The `super` call sets visibility directly, skipping the animated override and so
                // avoiding recursion.
                SendGiftButton.super.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    private void hide() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.btn_send_gift_hide);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is applied only after the animation ends, so the button stays on screen
                // while it fades out.
                SendGiftButton.super.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }
}
