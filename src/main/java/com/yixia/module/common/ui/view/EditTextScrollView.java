/*
 * A nested scroll view that scrolls the focused view above the soft keyboard. A global layout
 * listener compares the window's visible frame height with the last recorded height. A drop of
 * more than 200 px counts as the keyboard opening: it scrolls the focused view clear and notifies
 * the listener. A rise of more than 200 px counts as closing: it clears the remembered focused
 * view and notifies again. Bottom system insets become bottom padding, and a tap without vertical
 * movement hides the keyboard.
 */
package com.yixia.module.common.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import androidx.core.widget.NestedScrollView;

import androidx.annotation.RequiresApi;

import util.SoftInputHelper;
import util.DensityUtil;

/**
 * 软键盘弹出时滚动以保持焦点 View 可见的 ScrollView
 */

public class EditTextScrollView extends NestedScrollView {

    /**
     * One listener instance is kept so it can be removed and re-added by identity across attach
     * and detach. Its lastHeight survives that.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener();

    public View                   focusedView;
    public int                    offset;  // 键盘与焦点View的间距
    public KeyboardChangedListener keyboardListener;
    public float                  touchDownY;

    public EditTextScrollView(Context context) {
        super(context);
        initScrolling(context);
    }

    public EditTextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling(context);
    }

    public EditTextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrolling(context);
    }

    private void initScrolling(Context context) {
        // A default gap of 8dp is kept between the keyboard top and the focused view's bottom.
        offset = (int) DensityUtil.dipToPx(context, 8);  // 默认就需要8dp间隔
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        // Removing before adding keeps the listener registered only once, even though
        // initScrolling already added it.
        observer.removeGlobalOnLayoutListener(globalLayoutListener);
        observer.addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * 外部触发软键盘滚动处理
     */
    public void scrollToFocus(View focusView) {
        // Null, or the view already handled, is ignored. Repeated calls for the same field
        // therefore do not scroll again until a keyboard close clears focusedView.
        if(focusView == null || focusView == focusedView) {
            return;
        }

        // The scroll targets findFocus(); focusView is only recorded afterwards to suppress
        // repeats.
        if(focusView.isFocused()){
            Rect visibleFrame = new Rect();
            getWindowVisibleDisplayFrame(visibleFrame);
            scrollToFocusedView(visibleFrame);
            focusedView = focusView;
        }
    }

    /**
     * 滚动以保持焦点视图可见
     */
    public final void scrollToFocusedView(Rect visibleFrame) {

        View focusView = findFocus();
        if (focusView == null) {
            return;
        }

        // Window coordinates share the visible display frame's space, so the two can be compared
        // directly.
        final int[] screenPosition = new int[2];
        focusView.getLocationInWindow(screenPosition);

        int focusViewTop = screenPosition[1];        // focus view top
        int focusViewBottom = focusViewTop + focusView.getHeight();

        // 是否被键盘遮挡了
        int focusViewHideHeight = focusViewBottom - visibleFrame.top
                                - visibleFrame.height()     // 可见区域高度
                                + offset;  // 间隔

        // The hidden amount is how far the view's bottom plus offset reaches past the frame's
        // bottom. E.g. bottom 1500, frame top 0, height 1200 and offset 24 give 324, so scrollY
        // grows by 324. A negative amount lowers scrollY, and nothing scrolls unless the result is
        // positive.
        int newScrollY = getScrollY() + focusViewHideHeight;
        if (newScrollY > 0) {
            scrollTo(0, newScrollY);
        }
    }

    /**
     * 键盘收起时回调
     */
    public final void onVisibleFrameChanged(Rect visibleFrame) {/* Empty */}

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int lastHeight = 0;

        @Override
        public void onGlobalLayout() {

            Rect visibleFrame = new Rect();
            getWindowVisibleDisplayFrame(visibleFrame);

            int visibleFrameHeight = visibleFrame.height();

            // The first layout only records the baseline height, so nothing counts as a keyboard
            // change then.
            if(lastHeight == 0){
                lastHeight = visibleFrameHeight;
                return;
            }

            if (lastHeight == visibleFrameHeight) {
                return;
            }

            // Changes of 200 px or less leave lastHeight untouched, so they are measured against
            // the old baseline on later layouts.
            if(lastHeight - visibleFrameHeight > 200) { // 键盘展开
                scrollForKeyboard(EditTextScrollView.this, visibleFrame);
                // 每一次键盘改变都需要记录可见区域高度
                lastHeight = visibleFrameHeight;

                if(getKeyboardListener(EditTextScrollView.this) != null){
                    getKeyboardListener(EditTextScrollView.this).onKeyboardShown();
                }

            } else if(visibleFrameHeight - lastHeight > 200){ // 键盘折叠
                resetScrollAfterHide(EditTextScrollView.this, visibleFrame);
                lastHeight = visibleFrameHeight;
                setFocusedView(EditTextScrollView.this, null);

                if(getKeyboardListener(EditTextScrollView.this) != null){
                    getKeyboardListener(EditTextScrollView.this).onKeyboardHidden();
                }
            }
        }

    }

    public void setOnKeyboardChangedListener(KeyboardChangedListener l){
        keyboardListener = l;
    }

    // 软键盘显示 & 隐藏
    public interface KeyboardChangedListener{
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    /**
     * Closing only calls onVisibleFrameChanged, which has an empty body, so the scroll position is
     * left where it was.
     */
    public static void resetScrollAfterHide(EditTextScrollView viewHolder, Rect visibleFrame) {
        viewHolder.onVisibleFrameChanged(visibleFrame);
    }

    public static void scrollForKeyboard(EditTextScrollView viewHolder, Rect visibleFrame) {
        viewHolder.scrollToFocusedView(visibleFrame);
    }

    public static View setFocusedView(EditTextScrollView viewHolder, View focused) {
        viewHolder.focusedView = focused;
        return focused;
    }

    public static KeyboardChangedListener getKeyboardListener(EditTextScrollView viewHolder) {
        return viewHolder.keyboardListener;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The bottom system-window inset becomes bottom padding. Left, top and right padding are
        // set to 0, and the insets are consumed.
        setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());

        return insets.consumeSystemWindowInsets();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            touchDownY = ev.getY();
        }

        // The keyboard is hidden only when the release happens at exactly the press's Y, i.e. a
        // tap with no vertical drag. The helper is created on first use.
        if(ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() - touchDownY == 0){

            if(softInputHelper == null){
                softInputHelper = new SoftInputHelper();
            }

            softInputHelper.hideKeyboard(this);
        }

        return super.onTouchEvent(ev);
    }

    public SoftInputHelper softInputHelper;

    /** 设置键盘与焦点View的间距 */
    public void setOffset(int offset) {
        // The gap is in pixels and takes effect at the next scrollToFocusedView.
        this.offset = offset;
    }
}
