/*
 * Draws an endlessly spinning arc whose length grows and shrinks while its colour steps through a
 * four-colour cycle. Two infinite ObjectAnimators drive it. One turns currentGlobalAngle up to 360
 * in 2-second linear loops, and the other moves currentSweepAngle up to 300 in 900 ms eased loops.
 * Both setters invalidate the view, so draw runs on every frame. Each repeat of the sweep animator
 * calls advance, which switches between a growing phase, where the arc's head extends, and a
 * shrinking phase, where its tail catches up. Animation starts on attach or when the view becomes
 * visible, and stops on detach or when it is hidden.
 */
package com.yixia.sdk.view.progressbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CircularProgress extends View {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Inset by half the stroke in onSizeChanged so the stroke stays inside the view; it stays
     * empty until the first size change.
     */
    private final RectF arcBounds = new RectF();
    private ObjectAnimator sweepAnimator;
    private ObjectAnimator rotationAnimator;
    /**
     * Base rotation subtracted in draw; advance adds 60 degrees mod 360 per growing phase, so it
     * cycles through six values.
     */
    private float startAngle;
    private float currentSweepAngle;
    private float currentGlobalAngle;
    /**
     * True while the arc's head extends; advance flips it on every sweep repeat, so the phases
     * alternate.
     */
    private boolean growing = true;
    /**
     * Animator properties route each value through the public setters, so every animation frame
     * also invalidates the view.
     */
    private Property<CircularProgress, Float> angleProperty = new Property<CircularProgress, Float>(Float.class, "angle") {
        @Override
        public Float get(CircularProgress object) {
            return object.getCurrentGlobalAngle();
        }

        @Override
        public void set(CircularProgress object, Float value) {
            object.setCurrentGlobalAngle(value);
        }
    };
    private Property<CircularProgress, Float> arcProperty = new Property<CircularProgress, Float>(Float.class, "arc") {

        @Override
        public Float get(CircularProgress object) {
            return object.getCurrentSweepAngle();
        }

        @Override
        public void set(CircularProgress object, Float value) {
            object.setCurrentSweepAngle(value);
        }
    };
    private Paint paint;
    private boolean running;
    private float strokeWidth;
    private int[] colors;
    /**
     * colorIndex and nextColorIndex stay one apart modulo colors.length; the growing arc blends
     * from the first toward the second.
     */
    private int colorIndex;
    private int nextColorIndex;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A 3 dp stroke converted to pixels, e.g. 9 px at density 3.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;

        colors = new int[]{
                Color.RED,
                Color.YELLOW,
                Color.GREEN,
                Color.BLUE
        };
        colorIndex = 0;
        nextColorIndex = colorIndex + 1;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colors[colorIndex]);

        // The animators are built here but only started from the attach or visibility callbacks.
        setupAnimators();
    }

    /**
     * Blends the RGB channels linearly and forces full alpha; amount 0 yields color1 and 1 yields
     * color2. E.g. red to yellow at 0.5 gives a green channel of 255 * 0.5 = 127 after truncation.
     */
    private static int interpolateColor(int color1, int color2, float amount) {
        final float alpha = 1f;

        final int r1 = (color1 & 0x00FF0000) >> 16;
        final int g1 = (color1 & 0x0000FF00) >> 8;
        final int b1 = (color1 & 0x000000FF);

        final int r2 = (color2 & 0x00FF0000) >> 16;
        final int g2 = (color2 & 0x0000FF00) >> 8;
        final int b2 = (color2 & 0x000000FF);

        return Color.argb((int) (alpha * 255),
                (int) (r1 * (1 - amount) + r2 * amount),
                (int) (g1 * (1 - amount) + g2 * amount),
                (int) (b1 * (1 - amount) + b2 * amount));
    }

    private void startAnimation() {
        // The running flag makes start and stop idempotent, since attach and visibility changes
        // can both call them.
        if (!isRunning()) {
            running = true;
            rotationAnimator.start();
            sweepAnimator.start();
            invalidate();
        }
    }

    private void stopAnimation() {
        if (isRunning()) {
            running = false;
            rotationAnimator.cancel();
            sweepAnimator.cancel();
            invalidate();
        }
    }

    private void advance() {
        // Colour and start angle change only on entry to a growing phase, so each colour lasts one
        // grow and one shrink, 1.8 s in all.
        growing = !growing;
        if (growing) {
            // Both indexes wrap; e.g. with four colours, 3 and 0 become 0 and 1.
            colorIndex = (++colorIndex) % colors.length;
            nextColorIndex = (++nextColorIndex) % colors.length;
            startAngle = (startAngle + 60) % 360;
        }
    }

    private boolean isRunning() {
        return running;
    }

    private void setupAnimators() {
        rotationAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360);
        rotationAnimator.setInterpolator(linearInterpolator);
        rotationAnimator.setDuration(2 * 1000);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // The sweep eases in and out within each 900 ms pass. Each restart jumps it back to its
        // start value, and advance turns that jump into a phase change.
        sweepAnimator = ObjectAnimator.ofFloat(this, arcProperty, 300);
        sweepAnimator.setInterpolator(accelerateDecelerateInterpolator);
        sweepAnimator.setDuration(900);
        sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
        sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat toggles growing, so the same sweep animation serves both phases.
                advance();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // E.g. growing with global angle 90, base 60 and sweep 150 draws from 30 for 180 degrees.
        // Shrinking with the same values starts at 30 + 150 = 180 and spans 360 - 150 - 30 = 180.
        float startAngle = currentGlobalAngle - this.startAngle;
        float sweepAngle = currentSweepAngle;
        if (growing) {
            // The colour blends only while growing; the shrinking phase keeps the last colour set,
            // since the paint is not changed there.
            final float endAmount = currentSweepAngle / 300;
            paint.setColor(interpolateColor(colors[colorIndex], colors[nextColorIndex], endAmount));
            // The 30-degree floor keeps the arc visible at sweep 0 and joins the two phases:
            // growing ends at 300 + 30 = 330, and shrinking starts at 360 - 0 - 30 = 330.
            sweepAngle += 30;
        } else {
            startAngle += currentSweepAngle;
            sweepAngle = 360 - currentSweepAngle - 30;
        }

        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    public float getCurrentGlobalAngle() {
        return currentGlobalAngle;
    }

    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    @Override
    protected void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Half the stroke plus 0.5 px is inset on each side; e.g. a 9 px stroke in a 100 px view
        // gives bounds from 5 to 95.
        arcBounds.left = strokeWidth / 2f + .5f;
        arcBounds.right = w - strokeWidth / 2f - .5f;
        arcBounds.top = strokeWidth / 2f + .5f;
        arcBounds.bottom = h - strokeWidth / 2f - .5f;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, including INVISIBLE and GONE, stops both animators.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setCurrentGlobalAngle(float currentGlobalAngle) {
        this.currentGlobalAngle = currentGlobalAngle;
        invalidate();
    }

    public void setCurrentSweepAngle(float currentSweepAngle) {
        this.currentSweepAngle = currentSweepAngle;
        invalidate();
    }
}
