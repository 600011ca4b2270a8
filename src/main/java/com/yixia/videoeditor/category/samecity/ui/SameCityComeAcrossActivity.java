/*
 * Shows a screen whose content layout grows and fades in from a pivot point chosen by the caller,
 * then hosts a fragment inside it. Before closing, the layout shrinks and fades back toward the
 * same point. The back key is routed to this closing animation, and a flag makes the close run
 * only once.
 */
package com.yixia.videoeditor.category.samecity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

public class SameCityComeAcrossActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.samecity_comeacross_layout);

        layout = (LinearLayout) findViewById(R.id.same_city_fragment_layout);

        if (getIntent() != null) {
            // The intent defaults are 0.9 and 0.1, so whenever an intent is present they replace
            // the field values of 0.8 and 0.1.
            pivotX = getIntent().getFloatExtra("sx", 0.9f);
            pivotY = getIntent().getFloatExtra("sy", 0.1f);
        }

        // Pivots are fractions of the layout's own size: with sx 0.9 and sy 0.1 the panel grows
        // from near its top-right corner, going from zero to full size over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                pivotX, Animation.RELATIVE_TO_SELF, pivotY);

        scaleAnimation.setDuration(animationDuration);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(animationDuration);

        // Passing true makes both animations share the set's interpolator, so the scale and the
        // fade stay in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);

        layout.startAnimation(set);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.replace(R.id.comeacross_frafgment, fragment);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // but then the change is not restored with that state.
        tx.commitAllowingStateLoss();
        // Page code 358 is reported here on create, and again through reportPageState on every
        // resume.
        reportPageEvent(this, 358);

        canExit = true;
    }

    /**
     * Field initializers run before onCreate, so these values are already in place when the
     * animations are built there.
     */
    private int animationDuration = 300;
    private LinearLayout layout;
    float pivotX = 0.8f;
    float pivotY = 0.1f;
    /**
     * Cleared when the closing animation starts, so further back presses during it do not start
     * another one.
     */
    private boolean canExit = true;

    @Override
    public void onResume() {
        super.onResume();
        reportPageState(358);
    }

    public void finishWithAnimation() {
        if (canExit) {
            canExit = false;
            // The reverse of the opening animation around the same pivot: full size and opacity
            // down to zero in 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);

            scaleAnimation.setDuration(animationDuration);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(animationDuration);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scaleAnimation);
            set.addAnimation(alphaAnimation);

            layout.startAnimation(set);

            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fragment is removed and the activity finished only once the shrink ends,
                    // so the content stays visible while it animates.
                    FragmentTransaction tx = fragmentManager.beginTransaction();
                    tx.remove(fragment);
                    tx.commitAllowingStateLoss();
                    System.gc();
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public static void start(Context ctx, float pivotX, float pivotY) {
        // pivotX and pivotY are fractions of the panel's width and height; for example, 0.9 and
        // 0.1 point to its top-right area.
        Intent i = new Intent(ctx, SameCityComeAcrossActivity.class);
        i.putExtra("sx", pivotX);
        i.putExtra("sy", pivotY);
        ctx.startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            // Returning true consumes the back key, so the default finish does not cut the
            // animation short.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
