/*
 * Hosts a StatisticsCollector fragment in a container that grows and fades in from a pivot point
 * taken from the "sx" and "sy" extras. The back key calls exitWithAnimation, which plays the
 * reverse scale and fade, and only when that ends does it remove the fragment and finish. canExit
 * makes sure the exit runs once even if back is pressed again during the 300 ms animation.
 */
package com.yixia.videoeditor.ui.home;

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

public class SameCityComeAcrossActivity extends BaseActivity{
    private int duration = 300;
    private LinearLayout container;

    /**
     * Pivots are fractions of the container's own size. For example, 0.8 on a 1000 px wide
     * container puts the pivot 800 px from its left edge.
     */
    float pivotX = 0.8f;
    float pivotY = 0.1f;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private boolean canExit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.samecity_comeacross_layout);
        container = (LinearLayout)findViewById(R.id.same_city_fragment_layout);
        if (getIntent()!=null){
            // Intent values replace the field defaults, and an absent extra gives 0.9 and 0.1.
            pivotX = getIntent().getFloatExtra("sx",0.9f);
            pivotY =  getIntent().getFloatExtra("sy",0.1f);
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        scaleAnimation.setDuration(duration);
        AlphaAnimation am = new AlphaAnimation(0,1);
        am.setDuration(duration);
        // Passing true makes both animations share one interpolator, so scale and fade stay in
        // step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(am);
        container.startAnimation(set);
        fragmentManager = getSupportFragmentManager();
        fragment = new StatisticsCollector();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.comeacross_frafgment,fragment);
        transaction.commit();
        // Records the page start, and onResume records each resume under the same page id.
        recordPageStart(this, 358);
        canExit = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        recordPageResume(358);
    }

    public void exitWithAnimation(){
        // Set to false at once, so repeated back presses during the animation do nothing.
        if (canExit) {
            canExit = false;
            // Shrinks from full size to zero around the same pivot as the entry animation, so the
            // view returns to where it came from.
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, pivotX,
                    Animation.RELATIVE_TO_SELF, pivotY);
            animation.setDuration(duration);
            AlphaAnimation am = new AlphaAnimation(1, 0);
            am.setDuration(duration);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(animation);
            set.addAnimation(am);
            container.startAnimation(set);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fragment is removed before finish, once the animation has ended.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    System.gc();
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Packs the pivot fractions under the keys that onCreate reads.
     */
    public static void start(Context context,float x,float y){
        Intent intent = new Intent(context,SameCityComeAcrossActivity.class);
        intent.putExtra("sx",x);
        intent.putExtra("sy",y);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes back so the activity finishes only after the exit animation.
            exitWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
