/*
 * Draws an animated on/off switch, a pill-shaped track with a round thumb, and drives it through a
 * four-state machine: closed, to-open, to-close and open. onSizeChanged derives all geometry from
 * the view size. onTouchEvent moves a settled state into a transitional one, and the state
 * listener then settles it through requestState, which also arms the fade progresses. onDraw steps
 * those progresses down by 0.1 per frame through an accelerating curve and keeps invalidating
 * until both reach zero, while computeThumbOffset turns the state pair and the progress into the
 * thumb's x position. The opened flag is the logical value that is saved and restored with
 * instance state.
 */
package com.yixia.module.user.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 开关控件
 */
public class SwitchView extends View {
    //状态机
    public int state = 1;
    //上一个状态值
    public int previousState = 1;

    // 背景 大小
    public int widthPx;
    public int heightPx;

    // 背景 坐标
    public float trackTop;
    public float trackLeft;
    public float trackWidth;
    public float trackHeight;

    // 中心 坐标
    public float centerX;
    public float centerY;
    //默认底线位置
    public float baselineY;

    // 按钮 坐标
    public float topInset;
    public float leftInset;
    public float rightBound;
    public float bottomBound;
    // 内容 大小
    public float contentSize;

    // 半径
    public float thumbRadius;

    // 按钮位移偏差
    public float thumbOffsetRange;


    /**
     * Twice the gap between the track's half height and the thumb radius; about 2.87 px for a view
     * 100 px wide.
     */
    public float strokeWidth;
    public float scaledHeight;
    public float viewWidth;
    /**
     * Largest scale of the white track overlay, 1 - strokeWidth / trackHeight, about 0.95 at 100
     * px wide, so a rim of track colour stays visible.
     */
    public float scaleFactor;

    //按钮位移坐标(按钮 关闭,中间,开启)
    public float closedX;
    /**
     * midX sits thumbOffsetRange to the left of closedX, and openX and partialX are both 0. Per
     * computeThumbOffset, closedX is the right-hand resting x reached in STATE_OPEN, and 0 is the
     * left-hand one reached in STATE_CLOSED.
     */
    public float midX;
    public float openX;
    public float partialX;

    // 阴影
    public RadialGradient thumbShader;

    // 回调
    public OnStateClickListener stateClickListener;


    //常量
    public static final int STATE_CLOSED = 1;
    /**
     * STATE_TO_OPEN and STATE_TO_CLOSE are transitional; computeThumbOffset picks its animation
     * from the difference between state values.
     */
    public static final int STATE_TO_OPEN = 2;
    public static final int STATE_TO_CLOSE = 3;
    public static final int STATE_OPEN = 4;
    //各种画笔
    public final Paint paint = new Paint();
    public final Path trackPath = new Path();
    public final Path thumbPath = new Path();
    /**
     * Reused for the thumb arcs: onSizeChanged sets its top and bottom, and buildThumbPath
     * rewrites only left and right, so drawing needs a prior size change.
     */
    public final RectF trackRect = new RectF();

    /**
     * With factor 2 the curve maps t to t^4, so a progress of 0.9 becomes about 0.66 and 0.5
     * becomes 0.0625.
     */
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0f);

    // 动画参数
    public float fadeOutProgress;
    /**
     * Both run from 1 down to 0; fadeOutProgress drives the track overlay and fadeInProgress
     * drives the thumb position and stretch.
     */
    public float fadeInProgress;

    /**
     * Logical on/off value. It changes only when OPEN or CLOSED is applied, in setOpenedWithDelay,
     * or on restore; transitional states leave it unchanged.
     */
    public boolean opened = false;

    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * The default listener completes a tap at once by requesting the settled state. A replacement
     * must call requestState or setOpened itself, or the switch stays in a transitional state
     * where onTouchEvent ignores taps.
     */
    public OnStateChangedListener stateChangedListener = new OnStateChangedListener() {
        @Override
        public void onOpened(View switchView) {
            requestState(SwitchView.STATE_OPEN);
        }

        @Override
        public void onClosed(View switchView) {
            requestState(SwitchView.STATE_CLOSED);
        }
    };


    //动画
    public final void buildThumbPath(float percent) {
        // 按钮轨道
        thumbPath.reset();
        // The left half-circle stays fixed while the right one moves by thumbOffsetRange *
        // percent, so the thumb stretches into a pill as percent rises, by at most about 5.45 px
        // at 100 px wide.
        trackRect.left = leftInset + strokeWidth / 2;
        trackRect.right = rightBound - strokeWidth / 2;
        thumbPath.arcTo(trackRect, 90, 180);
        // 点击动画
        trackRect.left = leftInset + thumbOffsetRange * percent + strokeWidth / 2;
        trackRect.right = rightBound + thumbOffsetRange * percent - strokeWidth / 2;
        thumbPath.arcTo(trackRect, 270, 180);
        thumbPath.close();
    }

    //按钮的位置
    public final float computeThumbOffset(float percent) {
        // Trace of a tap on a closed switch: CLOSED to TO_OPEN has difference 1 and gives offset
        // 0. Then TO_OPEN to OPEN has difference 2 and gives closedX * (1 - percent), sliding from
        // 0 to closedX as percent falls to 0. Closing goes OPEN to TO_CLOSE (-1, closedX toward
        // midX) and then TO_CLOSE to CLOSED (-2, midX toward 0). Applying the same state twice
        // gives difference 0, which falls to the default and returns 0.
        float offset = 0;
        //(按钮 关闭,中间,开启)之间切换
        switch (state - previousState) {
            case 3:
                offset = closedX - (closedX - openX) * percent;
                break;
            case 2:
                if (state == STATE_OPEN) {
                    offset = closedX - (closedX - partialX) * percent;
                } else if (state == STATE_OPEN) {
                    offset = midX - (midX - openX) * percent;
                }
                break;
            case 1:
                if (state == STATE_TO_OPEN) {
                    offset = partialX - (partialX - openX) * percent;
                } else if (state == STATE_OPEN) {
                    offset = closedX - (closedX - midX) * percent;
                }
                break;
            case -1:
                if (state == STATE_TO_CLOSE) {
                    offset = (closedX - midX) * percent + midX;
                } else if (state == STATE_CLOSED) {
                    offset = (partialX - openX) * percent + openX;
                }
                break;
            case -2:
                if (state == STATE_CLOSED) {
                    offset = (midX - openX) * percent + openX;
                } else if (state == STATE_TO_OPEN) {
                    offset = (closedX - partialX) * percent + partialX;
                }
                break;
            case -3:
                offset = (closedX - openX) * percent + openX;
                break;
            default:
        }
        // openX is 0, so the subtraction leaves the offset unchanged.
        return offset - openX;
    }

    public boolean isOpened() {
        return opened;
    }

    public final void applyState(int newState) {
        // Only settled states change opened.
        if (!opened && newState == STATE_OPEN) {
            opened = true;
        } else if (opened && newState == STATE_CLOSED) {
            opened = false;
        }
        previousState = state;
        state = newState;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Transitional targets are ignored. fadeOutProgress is armed only when previousState is the
     * opposite settled state or the transition toward newState; fadeInProgress is always armed.
     */
    public final synchronized void requestState(int newState) {
        if (newState == STATE_OPEN || newState == STATE_CLOSED) {
            if ((newState == STATE_OPEN && (previousState == STATE_CLOSED || previousState == STATE_TO_OPEN))
                    || (newState == STATE_CLOSED && (previousState == STATE_OPEN || previousState == STATE_TO_CLOSE))) {
                fadeOutProgress = 1.0f;
            }
            fadeInProgress = 1.0f;
            applyState(newState);
        }
    }


    /**
     * opened is set at once, so isOpened reports the new value during the 300 ms before the state
     * and its animation follow.
     */
    public void setOpenedWithDelay(final boolean isOpened) {
        opened = isOpened;
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestState(isOpened ? STATE_OPEN : STATE_CLOSED);
            }
        }, 300);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);

        // TO_CLOSE counts as open, so the track stays red until closing completes.
        boolean openState = (state == STATE_OPEN || state == STATE_TO_CLOSE);
        paint.setStyle(Paint.Style.FILL);
        //判断 开启返回 红色，
        paint.setColor(openState ? Color.parseColor("#FD415F") : 0xFFE3E3E3);
        canvas.drawPath(trackPath, paint);

        // 灰色圆背景动画
        fadeOutProgress = (fadeOutProgress - 0.1f) > 0 ? (fadeOutProgress - 0.1f) : 0;
        fadeInProgress = (fadeInProgress - 0.1f) > 0 ? (fadeInProgress - 0.1f) : 0;
        float fadeOutPercent = interpolator.getInterpolation(fadeOutProgress);
        float fadeInPercent = interpolator.getInterpolation(fadeInProgress);
        // 背景圆缩放
        float scaleProgress = openState ? fadeOutPercent : (1f - fadeOutPercent);
        float strokeShrink = (scaleFactor * scaleProgress);
        // 背景圆水平位移
        float translateXProgress = openState ? (1f - fadeOutPercent) : fadeOutPercent;
        // The pivot moves between the track centre and closedX + thumbRadius, so the overlay grows
        // out from, or shrinks into, the thumb's right-hand resting centre.
        float distanceXToLeft = (closedX + thumbRadius - centerX) * translateXProgress;
        canvas.save();
        canvas.scale(strokeShrink, strokeShrink, centerX + distanceXToLeft, centerY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        // 灰色圆
        // 按钮阴影、位置
        canvas.save();
        // The shadow is drawn baselineY lower than the white thumb drawn after translating back;
        // baselineY is h - scaledHeight, about 5.67 px at 100 px wide.
        canvas.translate(computeThumbOffset(fadeInPercent), baselineY);
        /**
         * 阴影偏移起点
         */
        float contentOffsetProgress = fadeInPercent;
        // In transitional states the stretch grows as fadeInPercent falls; once the state settles,
        // it shrinks back to a round thumb.
        if (state == STATE_TO_CLOSE || state == STATE_TO_OPEN) {
            contentOffsetProgress = 1.0f - fadeInPercent;
        }
        buildThumbPath(contentOffsetProgress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(thumbShader);
        canvas.drawPath(thumbPath, paint);
        paint.setShader(null);

        // 按钮小圆
        canvas.translate(0, -baselineY);
        float insetPx = contentSize / 2f;
        float insetProgress = 0.98f;
        // Shrinks the white thumb to 98% about its centre, so the shadow shows around its edge.
        canvas.scale(insetProgress, insetProgress, insetPx, insetPx);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(thumbPath, paint);

        // 按钮轮廓
        float strokeWidthProgress = 0.5f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * strokeWidthProgress);
        paint.setColor(0xFFBFBFBF);
        canvas.drawPath(thumbPath, paint);

        canvas.restore();

        // Clears style, stroke width and colour, which is why setAntiAlias is applied again at the
        // top of each frame.
        paint.reset();

        // Keeps redrawing until both progresses reach 0.
        if (fadeOutProgress > 0 || fadeInProgress > 0) {
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float heightRatio = 0.63f;
        // Height ignores the height spec and follows the width: a view 100 px wide is 63 px tall.
        setMeasuredDimension(widthSize, (int) (widthSize * heightRatio));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state != null) {
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                opened = bundle.getBoolean("openState");
                // The parameter shadows the state field, hence this.state below.
                state = bundle.getParcelable("superState");
            }
        }
        super.onRestoreInstanceState(state);
        // Rebuilds state from opened; previousState is not restored, so the thumb position comes
        // from computeThumbOffset's case for whatever pair results.
        this.state = opened ? STATE_OPEN : STATE_CLOSED;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putBoolean("openState", opened);
        return bundle;
    }

    /**
     * Worked numbers for w = 100 and h = 63: scaledHeight is 57.33, thumbRadius 27.23,
     * thumbOffsetRange 5.45, strokeWidth 2.87, closedX 42.67 and midX 37.22.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthPx = w;
        heightPx = h;

        float trackHeightProgress = 0.91f;
        float thumbHeightProgress = 0.95f;
        float offsetProgress = 0.20f;

        // 点击区域扩展大小
        float touchOutsideP = 0.0f;

        // 背景 上下左右
        trackTop = 0f - touchOutsideP;
        trackLeft = 0f - touchOutsideP;
        // 背景 大小
        viewWidth = w;
        scaledHeight = h * trackHeightProgress;
        trackWidth = viewWidth - trackLeft;
        trackHeight = scaledHeight - trackTop;

        // 中心坐标
        centerX = (viewWidth + trackLeft) / 2;
        centerY = (scaledHeight + trackTop) / 2;
        baselineY = h - scaledHeight;

        // 按钮 上下左右
        topInset = 0f;
        leftInset = 0f;
        rightBound = scaledHeight;
        bottomBound = scaledHeight;

        //内容大小
        contentSize = scaledHeight - topInset;
        // 按钮 半径
        thumbRadius = contentSize / 2 * thumbHeightProgress;
        // 按钮 偏差
        thumbOffsetRange = thumbRadius * offsetProgress;
        // 按钮 边框
        strokeWidth = (trackHeight / 2 - thumbRadius) * 2;

        // X坐标偏移(移动静态坐标位置)
        closedX = trackWidth - contentSize;
        midX = closedX - thumbOffsetRange;
        openX = 0;
        partialX = 0;

        scaleFactor = 1f - strokeWidth / trackHeight;

        // 尺寸变化时重建背景路径
        trackPath.reset();
        // The track is a pill: two half-circles of diameter scaledHeight, one at each end, joined
        // by close().
        trackPath.arcTo(new RectF(trackLeft, trackTop, scaledHeight, scaledHeight), 90, 180);
        trackPath.arcTo(new RectF(viewWidth - scaledHeight, trackTop, viewWidth, scaledHeight), 270, 180);
        trackPath.close();

        // 阴影
        trackRect.left = leftInset;
        trackRect.right = rightBound;
        trackRect.top = strokeWidth / 2 + topInset;
        trackRect.bottom = bottomBound - strokeWidth / 2;
        // 阴影颜色
        this.thumbShader = new RadialGradient(contentSize / 2, contentSize / 2, contentSize / 2, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //状态机，只允许 开启返回/关闭在进行点击
        if (state == STATE_OPEN || state == STATE_CLOSED) {
            //任一动画进度为0时才响应点击
            if (Float.compare(fadeOutProgress * fadeInProgress, 0.0f) == 0) {
                // Only reached in a settled state with at least one progress at zero; returning
                // true on ACTION_DOWN makes the view receive the ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        // applyState also copies state into previousState, so this assignment
                        // matches what it stores.
                        previousState = state;
                        if (state == STATE_CLOSED) {
                            applyState(STATE_TO_OPEN);
                        } else if (state == STATE_OPEN) {
                            applyState(STATE_TO_CLOSE);
                        }

                        // Starts the thumb stretch at once, before any listener runs.
                        fadeInProgress = 1.0f;
                        invalidate();

                        //点击
                        if (stateClickListener != null && stateClickListener.onClick(SwitchView.this)) {
                            // A consuming click listener stops here and leaves the switch in
                            // TO_OPEN or TO_CLOSE until requestState or setOpened settles it; taps
                            // are ignored in the meantime.
                            return super.onTouchEvent(event);
                        }
                        //切换开启状态
                        if (state == STATE_TO_OPEN) {
                            stateChangedListener.onOpened(SwitchView.this);
                        } else if (state == STATE_TO_CLOSE) {
                            stateChangedListener.onClosed(SwitchView.this);
                        }

                        break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) {
            // Rejecting null lets onTouchEvent call stateChangedListener without a check.
            throw new IllegalArgumentException("empty mDefaultListener");
        }
        this.stateChangedListener = listener;
    }

    public void setOnStateClickListener(OnStateClickListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("empty mDefaultListener");
        }
        this.stateClickListener = listener;
    }

    public interface OnStateChangedListener {
        void onOpened(View switchView);

        void onClosed(View switchView);
    }

    public interface OnStateClickListener {
        boolean onClick(View switchView);
    }

    public void setOpened(boolean opened) {
        // Unlike requestState, this arms no fade, so the new position is drawn without animation
        // frames unless an earlier fade is still running.
        applyState(opened ? STATE_OPEN : STATE_CLOSED);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor delegates here, so every instance draws in a software
        // layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
