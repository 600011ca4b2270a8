/*
 * Landscape playback-speed popup built on PopComponent, offering six fixed speeds from 0.5x to 2x.
 * One shared click listener maps the tapped button's id to its speed, reports it through the
 * optional SpeedCallback and then dismisses the popup. Highlighting the current speed is separate:
 * the owner calls setNowSpeed, and a click does not change the highlight by itself. The panel
 * slides in on attach and out before dismissal, over the same 250 dp distance.
 */
package com.yixia.module.video.core.widgets.landscape;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.PopComponent;

import anim.AnimationUtils2;
import tv.garvoza.base.util.DensityUtil;
import ui.ClickListener;

public class SpeedPopWidget extends PopComponent {

    public interface SpeedCallback {
        void onSpeedSelected(float value);
    }

    /**
     * The sliding panel found inside the inflated layout; both animations move it.
     */
    private final ViewGroup container3;
    private final int slideDistance;

    /**
     * Stays null until setCallback is called; while it is null, speed buttons do nothing.
     */
    @Nullable
    private SpeedCallback callback;

    /**
     * These six buttons are held as fields so setStatus can walk them and set the selected state
     * and background.
     */
    private final TextView speed05Button;
    private final TextView speed075Button;
    private final TextView speed100Button;
    private final TextView speed125Button;
    private final TextView speed150Button;
    private final TextView speed200Button;

    public SpeedPopWidget(@NonNull Context context) {
        this(context, null);
    }

    public SpeedPopWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedPopWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.m_video_widget_control_landscape_pop_speed, this);

        container3 = (ViewGroup) findViewById(R.id.layout_controller_main);
        slideDistance = DensityUtil.dip2px(context, 250);

        speed05Button = findViewById(R.id.btn_speed_05_x);
        speed075Button = findViewById(R.id.btn_speed_075_x);
        speed100Button = findViewById(R.id.btn_speed_100_x);
        speed125Button = findViewById(R.id.btn_speed_125_x);
        speed150Button = findViewById(R.id.btn_speed_150_x);
        speed200Button = findViewById(R.id.btn_speed_200_x);

        ClickListener clickListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                SpeedCallback callback = SpeedPopWidget.this.callback;
                // Returning here also skips dismiss(), so with no callback set the popup stays
                // open after a tap.
                if (callback == null) {
                    return;
                }

                // The id decides the speed; an id that matches no branch reports nothing but still
                // dismisses.
                final int id = v.getId();
                if (id == R.id.btn_speed_05_x) {
                    callback.onSpeedSelected(0.5f);
                } else if (id == R.id.btn_speed_075_x) {
                    callback.onSpeedSelected(0.75f);
                } else if (id == R.id.btn_speed_100_x) {
                    callback.onSpeedSelected(1.0f);
                } else if (id == R.id.btn_speed_125_x) {
                    callback.onSpeedSelected(1.25f);
                } else if (id == R.id.btn_speed_150_x) {
                    callback.onSpeedSelected(1.5f);
                } else if (id == R.id.btn_speed_200_x) {
                    callback.onSpeedSelected(2f);
                }

                // Dismisses after every handled tap, once the callback has been notified.
                dismiss();
            }
        };
        speed05Button.setOnClickListener(clickListener);
        speed075Button.setOnClickListener(clickListener);
        speed100Button.setOnClickListener(clickListener);
        speed125Button.setOnClickListener(clickListener);
        speed150Button.setOnClickListener(clickListener);
        speed200Button.setOnClickListener(clickListener);
    }

    @Override
    public void onAttached() {
        // Slides the panel from slideDistance to 0 when the widget is attached.
        AnimationUtils2.slide(container3, 250, slideDistance, 0).start();
    }

    @Override
    public void animateOut(@NonNull Animator.AnimatorListener listener) {
        // Reverse slide from 0 to slideDistance; the caller's listener is added before start() so
        // it sees the end of this animation.
        Animator animator = AnimationUtils2.slide(container3, 250, 0, slideDistance);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Passing null turns selection off again, since the click handler checks for null on every
     * tap.
     */
    public void setCallback(SpeedCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks exactly one button as selected and the rest as unselected. The highlight background is
     * set on the selected button and cleared from the others.
     */
    private void setStatus(View btn) {
        // Matches by reference, so only one of these six TextView instances can be highlighted;
        // any other view clears all six.
        TextView[] btns = new TextView[]{speed05Button, speed075Button, speed100Button, speed125Button, speed150Button, speed200Button};
        for (TextView b : btns) {
            if (b == btn) {
                b.setSelected(true);
                b.setBackgroundColor(0x33ffffff);
            } else {
                b.setSelected(false);
                b.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 必须是前置支持的值
     */
    public void setNowSpeed(float speed) {
        // Compares floats exactly. Any value not listed here, including 1.0 and unsupported ones
        // such as 0.8, falls through to highlight the 1.0x button.
        if (speed == 0.5f) {
            setStatus(speed05Button);
        } else if (speed == 0.75f) {
            setStatus(speed075Button);
        } else if (speed == 1.25f) {
            setStatus(speed125Button);
        } else if (speed == 1.5f) {
            setStatus(speed150Button);
        } else if (speed == 2f) {
            setStatus(speed200Button);
        } else {
            setStatus(speed100Button);
        }
    }
}
