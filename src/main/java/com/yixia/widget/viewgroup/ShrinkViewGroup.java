/*
 * Makes a LinearLayout whose height follows its width through a height-to-width ratio set between
 * a minimum and a maximum aspect. Aspects come from XML attributes or the fluent setters, and -1
 * means unset. readAttributes and reset turn the aspects into mMinRatio, mMaxRatio and the
 * coefficient, and onMeasure turns the coefficient into an exact height. setCoefficient,
 * animateToMin and animateToMax only change the coefficient and request layout, so all sizing
 * happens in onMeasure. onMeasure also reports each result to the listener.
 */
package com.yixia.widget.viewgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.miaouilibs.R;

/**
 * 界面自动收缩或膨胀
 *
 */
public class ShrinkViewGroup extends LinearLayout {

    /**
     * Position between the minimum ratio (0) and the maximum ratio (1). It is the source of truth,
     * because onMeasure recomputes mCurRatio from it.
     */
    private float mCoefficient;//缩放系数：0~1

    private float mMinAspectX=-1;//视频最小尺寸，宽：高
    private float mMinAspectY=-1;//视频最小尺寸，宽：高
    private float mMaxAspectX=-1;//视频最大尺寸，宽：高
    private float mMaxAspectY=-1;//视频最大尺寸，宽：高
    private float mInitAspectX=-1;//视频初始尺寸，宽：高

    private float mInitAspectY=-1;//视频初始尺寸，宽：高

    private float mCurAspectX=-1;//视频当前尺寸，宽：高
    private float mCurAspectY=-1;//视频当前尺寸，宽：高

    /**
     * Height divided by width, computed as Y over X. For example, aspect 16:9 gives 9/16 = 0.5625.
     */
    private float mCurRatio=-1;

    /**
     * mMaxRatio minus mMinRatio. For example, min 16:9 and max 1:1 give 1 - 0.5625 = 0.4375.
     */
    private float mRatioRange=-1;
    /**
     * Width from the last measure. It is 0 until the view is measured, so the height getters
     * return 0 before then.
     */
    private int mWidth;

    private float mMinRatio=-1;
    private float mMaxRatio=-1;
    private int mCurrentHeight;

    private ValueAnimator mAnimator;
    private boolean mShrinkEnable = true;

    /**
     * Reads no attributes, so every aspect stays -1. onMeasure then measures as a plain
     * LinearLayout until setMinAspect, setMaxAspect and reset are called.
     */
    public ShrinkViewGroup(Context context) {
        super(context);
    }

    public ShrinkViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public ShrinkViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }


    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.ShrinkViewGroup);
        mMinAspectX = ta.getFloat(R.styleable.ShrinkViewGroup_minAspectX,-1);
        mMinAspectY =ta.getFloat(R.styleable.ShrinkViewGroup_minAspectY,-1);
        mMaxAspectX =ta.getFloat(R.styleable.ShrinkViewGroup_maxAspectX,-1);
        mMaxAspectY =ta.getFloat(R.styleable.ShrinkViewGroup_maxAspectY,-1);
        mInitAspectX =ta.getFloat(R.styleable.ShrinkViewGroup_initAspectX,-1);
        mInitAspectY =ta.getFloat(R.styleable.ShrinkViewGroup_initAspectY,-1);
        mShrinkEnable=ta.getBoolean(R.styleable.ShrinkViewGroup_shrinkEnable,true);

        mCurAspectX = mInitAspectX;
        mCurAspectY = mInitAspectY;

        mCurRatio = mCurAspectY / mCurAspectX;
        mMinRatio = mMinAspectY / mMinAspectX;
        mMaxRatio = mMaxAspectY / mMaxAspectX;
        mRatioRange = mMaxRatio - mMinRatio;
        // Equal min and max ratios would divide by zero, so the coefficient is pinned to 0.
        // Example: init 4:3 with the ratios above gives (0.75 - 0.5625) / 0.4375 ≈ 0.43.
        if (mRatioRange == 0) {
            mCoefficient = 0;
        } else {
            mCoefficient =  (mCurRatio - mMinRatio) / mRatioRange;
        }

        ta.recycle();
    }

    private ShrinkCoefficientListener mCoefficientListener;

    public interface ShrinkCoefficientListener {
        void onCoefficientChanged(float coefficient,int height);
    }

    public ShrinkCoefficientListener getShrinkCoefficientListener() {
        return mCoefficientListener;
    }

    public void setShrinkCoefficientListener(ShrinkCoefficientListener shrinkCoefficientListener) {
        this.mCoefficientListener = shrinkCoefficientListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Sizing applies only when both the min and max aspects are known; otherwise the layout
        // measures normally.
        if (mMinAspectX != -1
                && mMinAspectY != -1
                && mMaxAspectX != -1
                && mMaxAspectY != -1) {


            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode =MeasureSpec.getMode(heightMeasureSpec);
            // The incoming height is kept only briefly, because the computed height below
            // overwrites it.
            int height = mCurrentHeight=MeasureSpec.getSize(heightMeasureSpec);



            // With no initial aspect the view starts at the minimum, which gives coefficient 0
            // whenever the range is non-zero.
            if ( mCurAspectX==-1 || mCurAspectY==-1) {
                mCurAspectX = mMinAspectX;
                mCurAspectY = mMinAspectY;
                mCurRatio = mCurAspectY / mCurAspectX;
                if (mRatioRange == 0) {
                    mCoefficient = 0;
                } else {
                    mCoefficient = (mCurRatio - mMinRatio) / mRatioRange;
                }
            }

            // Example: coefficient 0.43, range 0.4375 and min 0.5625 give a ratio of about 0.75,
            // so a 1080 px width yields an 810 px height.
            mCurRatio = mCoefficient * mRatioRange + mMinRatio;
            mCurrentHeight = (int) (mWidth * mCurRatio);

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth,widthMode);
            // The height is forced EXACTLY to the computed value, whatever height limit the parent
            // set. The width keeps its original mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCurrentHeight,MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (mCoefficientListener != null) {
                // Passes the current height-to-width ratio, not the coefficient, together with the
                // computed height.
                mCoefficientListener.onCoefficientChanged(mCurRatio,MeasureSpec.getSize(heightMeasureSpec));
            }


        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置最小尺寸宽高比
     * @param w 宽
     * @param h 高
     * @return
     */
    public ShrinkViewGroup setMinAspect(float w, float h) {
        // Only stores the values. reset() recomputes the ratios and coefficient, so call it after
        // changing aspects; the same holds for the other two setters.
        mMinAspectX = w;
        mMinAspectY = h;
        return this;
    }

    /**
     * 设置最大尺寸宽高比
     * @param w 宽
     * @param h 高
     * @return
     */
    public ShrinkViewGroup setMaxAspect(float w, float h) {
        mMaxAspectX = w;
        mMaxAspectY = h;
        return this;

    }

    /**
     * 设置初始尺寸宽高比
     * @param w 宽
     * @param h 高
     * @return
     */
    public ShrinkViewGroup setInitAspect(float w, float h) {
        mInitAspectX = w;
        mInitAspectY = h;
        return this;
    }

    /**
     * 重新设置缩放状态
     */
    public void reset() {
        // Falls back to the minimum aspect when no initial aspect is set, so such a reset lands at
        // coefficient 0.
        if (mInitAspectX != -1 && mInitAspectY != -1) {
            mCurAspectX = mInitAspectX;
            mCurAspectY = mInitAspectY;
        } else {
            mCurAspectX = mMinAspectX;
            mCurAspectY = mMinAspectY;
        }
        mCurRatio = mCurAspectY / mCurAspectX;
        mMinRatio = mMinAspectY / mMinAspectX;
        mMaxRatio = mMaxAspectY / mMaxAspectX;

        mRatioRange = mMaxRatio - mMinRatio;
        if (mRatioRange == 0) {
            mCoefficient = 0;
        } else {
            mCoefficient = (mCurRatio - mMinRatio) / mRatioRange;
        }
        requestLayout();
    }

    /**
     * 获得缩放动画使能状态
     * @return
     */
    public boolean isShrinkEnable() {
        return mShrinkEnable;
    }

    /**
     * 启用缩放动画,默认启用
     * @param enable
     */
    public void setShrinkEnable(boolean enable) {
        this.mShrinkEnable = enable;
    }

    /**
     * 缩放到最小值
     * @param animate 是否启用动画
     */
    public void animateToMin(boolean animate) {
        // Returns when the view is already at the minimum or resizing is disabled.
        if (mCoefficient == 0 || !mShrinkEnable) {
            return;
        }

        if (!animate) {
            mCoefficient = 0;
            requestLayout();
        } else {

            // onMeasure and reset update mCurRatio, so this check compares the ratio last
            // computed, not the coefficient.
            if (mCurRatio == mMinRatio) {
                return;
            } else {
                if (mAnimator != null) {
                    // Cancelling the running animation keeps two animators from writing
                    // mCoefficient at once.
                    mAnimator.cancel();
                }
                mAnimator = ValueAnimator.ofFloat(mCoefficient,0);
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCoefficient = (float)animation.getAnimatedValue();
                        requestLayout();
                    }
                });
                // Duration scales with the distance left. From coefficient 0.5 the shrink takes
                // 150 ms, and from 1 it takes 300 ms.
                mAnimator.setDuration((long) (300 * mCoefficient));
                mAnimator.start();
            }
        }

    }

    /**
     * 缩放到最大值
     * @param animate 是否启用动画
     */
    public void animateToMax(boolean animate) {
        if (mCoefficient == 1 || !mShrinkEnable) {
            return;
        }
        if (!animate) {
            mCoefficient = 1;
            requestLayout();
        } else {

            if (mCurRatio == mMaxRatio) {
                return;
            } else {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mAnimator = ValueAnimator.ofFloat(mCoefficient, 1);
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCoefficient = (float)animation.getAnimatedValue();
                        requestLayout();
                    }
                });
                // Mirrors animateToMin: from coefficient 0.25 the expansion takes 300 × 0.75 = 225
                // ms.
                mAnimator.setDuration((long) (300 * (1 - mCoefficient)));
                mAnimator.start();

            }


        }

    }

    /**
     * 设置缩放系数，自动收缩至合适的宽高比。
     * <p>
     * 0是最小，1是最大。
     *
     * @param coefficient
     */
    public void setCoefficient(float coefficient) {
        // Ignored entirely while resizing is disabled. Otherwise out-of-range values are clamped,
        // so 1.3 becomes 1 and -0.2 becomes 0.
        if (mShrinkEnable) {
            mCoefficient = coefficient;
            if (mCoefficient < 0) {
                mCoefficient = 0;
            }
            if (mCoefficient > 1) {
                mCoefficient = 1;
            }
            requestLayout();
        }
    }

    /**
     * 是否达到最大期望收缩大小
     * @return
     */
    public boolean isFullyExpanded() {
        return mCoefficient >= 1;
    }

    /**
     * 是否缩放到最小
     * @return
     */
    public boolean isFullyShrunk() {
        return mCoefficient <= 0;
    }

    /**
     * 获得缩放到最小尺寸的高度
     * @return
     */
    public int getMinAspectHeight() {
        // Uses the width from the last measure. With width 1080 and min ratio 0.5625 this returns
        // 607.
        return (int) (mWidth * mMinRatio);
    }

    /**
     * 获得缩放到最大尺寸的高度
     * @return
     */
    public int getMaxAspectHeight() {
        return (int) (mWidth * mMaxRatio);
    }

    /**
     * 获得最大尺寸与最小尺寸之间的高度差异
     * @return
     */
    public int getHeightDiff() {
        // With the example ratios and a 1080 px width this gives 1080 - 607 = 473.
        return getMaxAspectHeight() - getMinAspectHeight();
    }

    /**
     * 获得当前高度
     * @return
     */
    public int getCurrentHeight() {
        return mCurrentHeight;
    }

    /**
     * 是否正在执行动画
     * @return
     */
    public boolean isAnimating() {
        // Returns false before any animation has been started.
        return mAnimator != null ? mAnimator.isRunning() : false;
    }

    /**
     * 取消当前动画
     */
    public void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

}
