package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;

/**
 * 和 ViewPager 联动的一排单选标签：当前页的标签下画一条指示线，随翻页滑动，
 * 翻到某页时选中对应的标签
 */
public class PagerTabNestRadioGroup extends NestRadioGroup {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 指示线宽度，0 为与标签同宽 */
    private int lineWidth;
    private int lineHeight = 4;
    private int paddingBottom;
    private int position;
    private float offset;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public PagerTabNestRadioGroup(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public PagerTabNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                position = pos;
                offset = positionOffset;
                invalidate();
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int pos) {
                setSelectedTab(pos);
                scrollToTab(pos);
                if (pageChangeListener != null) pageChangeListener.onPageSelected(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
        position = pager.getCurrentItem();
        setSelectedTab(position);
    }

    /** 翻页事件在指示线处理后转给它 */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    public void setLineHeight(int height) {
        lineHeight = height;
        invalidate();
    }

    public void setPaddingBottom(int bottom) {
        paddingBottom = bottom;
        invalidate();
    }

    /** 选中第 index 个标签，指示线移到它下面 */
    public void setSelectedTab(int index) {
        position = index;
        offset = 0;
        View child = getChildAt(index);
        CompoundButton button = findButton(child);
        if (button != null) button.setChecked(true);
        invalidate();
    }

    /** 放在横向滚动容器里时，把第 index 个标签滚到可见处 */
    public void scrollToTab(int index) {
        ViewParent parent = getParent();
        View child = getChildAt(index);
        if (parent instanceof HorizontalScrollView && child != null) {
            ((HorizontalScrollView) parent).smoothScrollTo(child.getLeft() - child.getWidth(), 0);
        }
    }

    private static CompoundButton findButton(View view) {
        if (view instanceof CompoundButton) return (CompoundButton) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton b = findButton(group.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = getChildAt(position);
        if (current == null || lineHeight <= 0) return;
        float left = current.getLeft();
        float right = current.getRight();
        View next = getChildAt(position + 1);
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        if (lineWidth > 0 && lineWidth < right - left) {
            float center = (left + right) / 2;
            left = center - lineWidth / 2f;
            right = center + lineWidth / 2f;
        }
        float bottom = getHeight() - paddingBottom;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, linePaint);
    }
}
