package com.yixia.widget.vertacalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 继承自ViewPager的垂直滚动ViewPager
 * 关键：
 * 将touch时的位移作用于X属性上，从而完成翻页的视差效果
 */
public class VerticalViewPager extends ViewPager {

    private ViewPagerScroller mScroller;


    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //This is the key and makes the vertical magic.
        setPageTransformer(true, new VerticalPageTransformer());
        //The majority of OverScroll implementations set it to make sense for the normal orientation. However, the purpose is to make OverScroll not being noticed, so it doesn't really matters

        setOverScrollMode(OVER_SCROLL_NEVER);

        replaceScroller();
    }

    /**
     * 将touch事件传递下去之前，将其进行转换
     *
     * @param ev
     * @return
     */
    private MotionEvent swapXY(MotionEvent ev) {
        // Maps each axis proportionally onto the other, e.g. on a 1000x2000 view, (x=500, y=1000)
        // becomes (x=500, y=1000) and (x=250, y=400) becomes (x=200, y=500).
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        Log.e("swapXY", "newX==" + newX + "index==" + (ev.getY() / height) + "width==" + width);
        ev.setLocation(newX, newY);
        //如果原坐标系是左顶为原点，则新坐标系应该为逆时针旋转90°，则newX = (ev.getY() / height) * width; newY = (1 - (ev.getX) / width) * height;
        //如果原坐标系是右底为原点，则新坐标系应该为顺时针旋转90°，则newX = (1 - (ev.getY() / height)) * width; newY = ( ev.getX() / width ) * height;
        return ev;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The swap changes the event in place; it is applied a second time after the call to
        // restore the coordinates for the rest of dispatch.
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        //再次转换，还原事件坐标
        swapXY(ev);
        //返回父类对转换后的事件的拦截结果
        return intercept;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //返回父类对转换后的事件的处理结果
        return super.onTouchEvent(swapXY(ev));
    }

    //        引入垂直滚动没有平移的视差效果
    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            Log.e("rxd", "view==" + view + "position==" + position);
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                //a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0

                // Counteract the default slide transition
                view.setAlpha(1 + position);

                //控制查看另外一张页面时的X轴偏移。
                view.setTranslationX(view.getWidth() * -position);
                //position is between -1.0 & 0

                //控制查看另外一张页面时的y轴偏移。
                float yPosition = view.getHeight() * position * 0.15f;
                //ScaleX ScaleY 控制页面之间的缩放比。
                float scaleFactor = 0.8f + (1 - Math.abs(position)) * (1f - 0.8f);
                view.setTranslationY(yPosition);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                if (position <= -0.3f) {
                    Log.d("rxd", "暂停播放");
                }
            } else if (position <= 1) { // (0,1]
                //a页滑动至b页 ； a页从 0 ~ 1.0
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);
                //position is between 0 & 1

                float yPosition = view.getHeight() * position * 0.52f ;
                view.setTranslationY(yPosition);

                float scaleFactor = 0.8f + (1 - Math.abs(position)) * (1f - 0.8f);
                view.setTranslationY(yPosition);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                if (position <= 0.3f) {
                    Log.d("rxd", "开始播放");
                }
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * mScroller and sInterpolator are private in ViewPager, so reflection is used. On any failure
     * the default scroller stays and mScroller remains null.
     */
    private void replaceScroller() {
        try {
            // viewpager中原有的mScroller是私有的，需要反射拿到并赋值
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            mScroller = new ViewPagerScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
        }
    }

    /**
     * 设置滚动时长因数
     *
     * @param multiplier 滚动时长因数
     */
    public void setScrollDurationFactor(double multiplier) {
        // Throws a NullPointerException if replaceScroller failed and left mScroller null.
        mScroller.setScrollDurationFactor(multiplier);
    }
}
