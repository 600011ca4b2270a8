/*
 * Helpers for an EditText and the soft keyboard: they switch focusability, show or hide the
 * keyboard, and judge whether it is open from how much of the window's height is covered.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

/**
 * description : EditText 与输入法有关的操作
 */
public class SoftInputHelper {

    /**
     * 设置 EditText 是否可获得焦点，可获得时请求焦点
     */
    public void setEditTextFocus(EditText editText, boolean isFocus) {
        editText.setFocusable(isFocus);
        editText.setFocusableInTouchMode(isFocus);
        if (isFocus) {
            // Focus is requested only after both focusable flags are set, because a view that is
            // not focusable cannot take focus.
            editText.requestFocus();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput acts on the view that has focus, so focus is requested first.
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays up.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 判断键盘是否已经打开了，默认如果屏幕的高度减去当前的实际高度，剩下的高度如果超过了屏幕的三分之一高的话，
     * 则认为显示了键盘
     */
    public boolean isKeyboardShowing(@Nullable Activity activity) {
        boolean isShowing = false;
        // A null activity, window or root view gives false without any measuring.
        if (activity != null
                && activity.getWindow() != null
                && activity.getWindow().getDecorView().getRootView() != null) {
            int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // 比较Activity根布局与当前布局的大小
            int heightDiff = screenHeight - (rect.bottom - rect.top);
            // Uses integer thirds. For example, a 2400 px root with a 1500 px visible frame leaves
            // 900 px, which is more than 800, so the keyboard counts as shown. A 120 px bar alone
            // would not count.
            if (heightDiff > screenHeight / 3) {
                // 差值超过屏幕的 1 / 3 高认为键盘已显示
                isShowing = true;
            } else {
                isShowing = false;
            }
        }

        return isShowing;
    }
}
